/*
 * Checks how HomeApi.getHomeItems groups page 1 of the home feed. The total row count is 11, while
 * the page yields five entries. Each entry's type decides which class its infoList holds, so the
 * test casts the elements to TSubjectItem or TMultiPic according to the entry.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.home.THomeItemEntity;
import com.lorvelia.api.entity.home.TItemInfoEntity;
import com.lorvelia.api.entity.home.TSubjectItem;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class HomeApiTest extends BackendTest {

    @Test
    public void theFirstHomePageSplitsItsPictureSetsOneAnEntry() {
        Reply<List<THomeItemEntity<TItemInfoEntity>>> reply = new Reply<>();
        HomeApi.getHomeItems(1, reply);

        TDataResult<List<THomeItemEntity<TItemInfoEntity>>> page = reply.result();
        List<THomeItemEntity<TItemInfoEntity>> items = page.getData();
        assertEquals(11, page.getAllRows());
        assertEquals(5, items.size()); // a subject, two sets, the stage articles, the best diaries
        // The first entry's info list holds TSubjectItem objects, so a wrong grouping fails here
        // with a ClassCastException instead of an assertion.
        assertEquals("2001", ((TSubjectItem) items.get(0).getInfoList().get(0)).getArticle_id());
        assertEquals(2, items.get(2).getType());
        // Entry 2 is a type-2 picture-set entry; its first set, id 602, carries three pictures.
        assertEquals("602", ((TMultiPic) items.get(2).getInfoList().get(0)).getOldcid());
        assertEquals(3, ((TMultiPic) items.get(2).getInfoList().get(0)).getInfo().size());
        assertEquals(4, items.get(3).getType());
        assertEquals(3, items.get(4).getType());
    }
}
