/*
 * Checks the collect flow: batchUpdateCollect adds company 102 to user 1001's collects, the
 * company then shows up in that user's collect list marked as collected, and updateCollectStatus
 * reports 1 for the same pair.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class CollectApiTest extends BackendTest {

    @Test
    public void aCollectedCompanyIsInTheCollectListAndItsStatus() {
        Reply<String> added = new Reply<>();
        new CollectApi().batchUpdateCollect(6, "102", "1001", 1, added);
        added.data();

        Reply<List<TCompany>> list = new Reply<>();
        CollectionListApi.getCompanyCollect("1001", list);
        assertEquals(1, list.data().size());
        assertEquals("深圳匠心家装设计有限公司", list.data().get(0).getCname());
        assertEquals(1, list.data().get(0).getIsCollection());

        Reply<Integer> status = new Reply<>();
        // The arguments 6, "102" and "1001" repeat the batch add above, so the status read back is
        // that of the company just collected.
        new CollectApi().updateCollectStatus(6, "102", "1001", status);
        assertEquals(Integer.valueOf(1), status.data());
    }
}
