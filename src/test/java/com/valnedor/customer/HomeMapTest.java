package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapScreen;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The map locates the user and shows the shops near them as markers; the search box finds a
 * place, in another city after picking it, and the map moves there.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    @Test
    public void locateShopsSearchAndCity() {
        CHomeActicity home = Screens.home(Screens.backend());
        MapView map = home.findViewById(R.id.map);
        TextView tip = home.findViewById(R.id.tvAddress);
        // The shops within 5 km of People's Square (the one in Hangzhou is not), four of them hiring.
        waitTimed(() -> MapScreen.markersBySnippet(map).size() == 6);
        assertEquals(new HashSet<>(Arrays.asList("201", "202", "203", "204", "205", "206")), MapScreen.markersBySnippet(map).keySet());
        assertEquals("附近有4家商家正在招人", tip.getText().toString());
        assertAt(Screens.LAT, Screens.LNG, map);

        View decor = home.getWindow().getDecorView();
        click(home.findViewById(R.id.ed_head_search));
        Screens.type(home, R.id.tvPoiName, "新天地");
        waitTimed(() -> Screens.withText(decor, "太仓路181弄") != null);
        click((View) Screens.withText(decor, "太仓路181弄").getParent());
        assertAt(31.2197, 121.4752, map);

        click(home.findViewById(R.id.ed_head_search));
        click(home.findViewById(R.id.tvCity));
        Screens.clickText("杭州市");
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tvCity)).getText().toString());
        Screens.type(home, R.id.tvPoiName, "雷峰塔");
        waitTimed(() -> Screens.withText(decor, "南山路15号") != null);
        click((View) Screens.withText(decor, "南山路15号").getParent());
        assertAt(30.2315, 120.149, map);
    }

    private static void assertAt(double lat, double lng, MapView map) {
        LatLng centre = map.getMap().getCameraPosition().target;
        assertNotNull(centre);
        assertEquals(lat, centre.latitude, 1e-6);
        assertEquals(lng, centre.longitude, 1e-6);
    }
}
