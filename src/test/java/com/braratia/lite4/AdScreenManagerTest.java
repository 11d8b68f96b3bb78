/*
 * Checks AdScreenManager.pickScreenAd on splash-ad lists built from JSON. It takes the first ad
 * whose number is above zero and lowers that number by one. It then reorders the list and stores
 * it in ObjectStore under "ADSCREENFLOAT".
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Model.AdJumpInfoBean;
import com.braratia.lite4.Model.AdScreenFloatBean;
import com.braratia.lite4.ad.AdScreenManager;
import com.braratia.lite4.util.ObjectStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which splash ad the start shows: the first with showings left, one used, the list turned and saved. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenManagerTest {
    private static AdJumpInfoBean.DataBean ads(String json) {
        // Wraps the array under the adScreen key so Gson fills the DataBean's splash list.
        return new Gson().fromJson("{\"adScreen\":" + json + "}", AdJumpInfoBean.DataBean.class);
    }

    private static List<String> ids(AdJumpInfoBean.DataBean data) {
        List<String> ids = new ArrayList<>();
        // Flattening each ad to "id:number" lets one assert compare both the order and the
        // remaining counts.
        for (AdScreenFloatBean ad : data.getAdScreen()) ids.add(ad.getId() + ":" + ad.getNumber());
        return ids;
    }

    @Test
    public void theFirstAdWithShowingsLeftIsPickedAndTheListTurnsAndIsSaved() {
        AdJumpInfoBean.DataBean data = ads("[{\"id\":\"a\",\"number\":0},{\"id\":\"b\",\"number\":2},{\"id\":\"c\",\"number\":1}]");

        AdScreenFloatBean picked = AdScreenManager.pickScreenAd(data);

        assertEquals("b", picked.getId());
        assertEquals(1, picked.getNumber());
        // From a:0, b:2, c:1 the pick is b and its 2 drops to 1. The a that came before it moves
        // behind c, giving b, c, a.
        assertEquals(List.of("b:1", "c:1", "a:0"), ids(data));
        // Reading the key back shows the reordered list was saved, not only changed in memory.
        Object saved = ObjectStore.loadObject(ClientApplication.appContext, "ADSCREENFLOAT");
        assertEquals(ids(data), ids((AdJumpInfoBean.DataBean) saved));
    }

    @Test
    public void noAdIsPickedWhenAllShowingsAreSpent() {
        // With every number at zero there is nothing to pick, and null is returned.
        assertNull(AdScreenManager.pickScreenAd(ads("[{\"id\":\"a\",\"number\":0}]")));
    }
}
