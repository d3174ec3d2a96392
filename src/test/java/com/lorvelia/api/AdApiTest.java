/*
 * Exercises AdApi against the test backend: fetching a city's index ads returns its banner list,
 * and each clickAd on a banner raises and returns that banner's click count. Each Reply collects
 * one callback's result.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;

import com.lorvelia.api.entity.index.TAdData;
import com.lorvelia.api.entity.index.TIndexEntity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import org.junit.Test;

public class AdApiTest extends BackendTest {

    @Test
    public void aCitysBannersComeWithTheClicksTheyGot() {
        Reply<TIndexEntity> reply = new Reply<>();
        new AdApi().getIndexAd("2", "深圳", reply);
        TAdData banner = reply.data().getBanner();
        assertEquals(2, banner.getCount());
        assertEquals("903", banner.getData().get(0).getAdid());

        // Ad 903 has no clicks before this test, so the first click returns 1 and the second
        // returns 2, because backend state carries over between calls.
        Reply<Integer> first = new Reply<>();
        new AdApi().clickAd("903", first);
        assertEquals(Integer.valueOf(1), first.data());
        Reply<Integer> clicks = new Reply<>();
        new AdApi().clickAd("903", clicks);
        assertEquals(Integer.valueOf(2), clicks.data());
    }
}
