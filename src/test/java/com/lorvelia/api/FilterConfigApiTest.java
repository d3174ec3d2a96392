/*
 * Checks that FilterConfigApi.getItemConfig delivers the project configuration as one parsed
 * entity, reading the first bank's name and the end of the reserve-date range from it.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.config.TItemConfigEntity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import org.junit.Test;

public class FilterConfigApiTest extends BackendTest {

    @Test
    public void theProjectConfigFileOfTheStaticHostArrivesAsAResult() {
        Reply<TItemConfigEntity> reply = new Reply<>();
        new FilterConfigApi().getItemConfig(reply);

        assertEquals("中国工商银行", reply.data().getBankEntities().get(0).getName());
        assertEquals("15", reply.data().getReserveDate().getEnd());
    }
}
