/*
 * Checks paging with a space filter in PictureApi.listSinglePics: page 2 of size 2 among the four
 * living-room pictures returns the third and fourth, ids 3109 and 3112.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;

public class PictureApiTest extends BackendTest {

    @Test
    public void secondPageOfLivingRoomPicturesHasTheLastTwo() {
        Reply<List<TSinglePic>> reply = new Reply<>();
        // space 1 is the living room; the other filters are all
        new PictureApi().listSinglePics("", 1, true, 2, 2, "1", "0", "0", "0", reply);

        TDataResult<List<TSinglePic>> page = reply.result();
        // allRows is the filtered total of 4, not the number of rows on this page.
        assertEquals(4, page.getAllRows());
        assertEquals("3109", page.getData().get(0).getPid());
        assertEquals("3112", page.getData().get(1).getPid());
    }
}
