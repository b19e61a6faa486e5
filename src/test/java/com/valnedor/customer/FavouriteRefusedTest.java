package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapScreen;
import com.amap.api.maps.MapView;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The shop drawer's star shows the server's favourite state: when the server refuses the change
 * (the shop has closed meanwhile) the star stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteRefusedTest {

    @Test
    public void refusedFavouriteKeepsTheStar() {
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend);
        MapView map = home.findViewById(R.id.map);
        waitTimed(() -> MapScreen.markersBySnippet(map).containsKey("203"));
        MapScreen.tap(map, MapScreen.markersBySnippet(map).get("203"));
        ImageView star = home.findViewById(R.id.iv_xinyi);
        waitTimed(() -> star.isShown() && shadowOf(star.getBackground()).getCreatedFromResId() == R.mipmap.iv_wuxing);

        // The shop leaves the platform while its drawer is open.
        JSONArray shops = backend.store.area("home").getJSONArray("shops");
        shops.removeIf(shop -> ((JSONObject) shop).getLongValue("compId") == 203);

        click(star);
        waitTimed(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.iv_wuxing, shadowOf(star.getBackground()).getCreatedFromResId());
    }
}
