/*
 * Walks the home map through one shop's drawer and then an idle shop's bubble in a single test, so
 * state carries from step to step. The favourite set by the star is stored in the backend, and the
 * navigation button changes behaviour once a map app package is installed. The drawer must close
 * on back before the second marker is tapped. Markers are found by their snippet, which holds the
 * shop id, and the waits use waitTimed.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapScreen;
import com.amap.api.maps.MapView;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;
import com.valnedor.customer.ui.activity.NaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * Tapping a shop opens its drawer with the shop's details; the star follows the server's
 * favourite state; "到这去" hands the shop to a map app, or to the in-app navigation when none is
 * installed; "预约工作" opens the shop's calendar; back returns home. An idle shop's bubble reminds
 * the shop to post jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDrawerTest {

    @Test
    public void shopDrawer() {
        Backend backend = Screens.backend();
        CHomeActicity home = Screens.home(backend);
        MapView map = home.findViewById(R.id.map);
        // Markers are keyed by snippet, the shop id, so the map is ready for the tap once shop
        // 201's marker exists.
        waitTimed(() -> MapScreen.markersBySnippet(map).containsKey("201"));

        MapScreen.tap(map, MapScreen.markersBySnippet(map).get("201"));
        View drawer = home.findViewById(R.id.ll_item);
        TextView name = home.findViewById(R.id.tv_job_compName);
        // The drawer can show before its data; waiting on the name ensures the detail fields below
        // are filled.
        waitTimed(() -> drawer.isShown() && "悦来小馆(人民广场店)".equals(name.getText().toString()));
        assertEquals("上海市黄浦区西藏中路268号", text(home, R.id.tv_job_address));
        assertEquals("本帮菜", text(home, R.id.tv_job_foodType));
        assertEquals("4.6分", text(home, R.id.tv_job_score));
        // The same 372 reappears in the navigation screen below, there as 372米.
        assertEquals("372m", text(home, R.id.tv_job_distance));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_job)).getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.rcl_job_bootm).isShown());
        // The tab bar is gone while the drawer is open and comes back after back is pressed.
        assertEquals(View.GONE, home.findViewById(R.id.tabbar).getVisibility());
        ImageView star = home.findViewById(R.id.iv_xinyi);
        // The star's state is read from the resource its background was created from: iv_wuxing
        // while not a favourite, iv_youxing once it is.
        waitTimed(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.mipmap.iv_wuxing);

        click(star);
        waitTimed(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.mipmap.iv_youxing);
        // The user's favourites already held 202, so the tap appends 201 after it.
        assertEquals("[202,201]", backend.store.area("home").getJSONObject("favourites").getJSONArray("1").toJSONString());

        // No map app: the in-app navigation to the shop.
        click(home.findViewById(R.id.btn_job_daozhequ));
        // With no map app installed the button goes straight to NaviActivity, passing the shop's
        // coordinates as extras.
        NaviActivity navi = Screens.next(NaviActivity.class);
        // The coordinates are compared to within 1e-9, in effect the exact values sent.
        assertEquals(31.2322, navi.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.4770, navi.getIntent().getDoubleExtra("lng", 0), 1e-9);
        waitTimed(() -> "距目的地直线距离372米".equals(text(navi, R.id.tv_navi_distance)));

        // With Gaode installed it is offered and given the route.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        // Registering the package makes the app see this map app as installed, so the next tap
        // offers it by name instead of opening NaviActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        click(home.findViewById(R.id.btn_job_daozhequ));
        Screens.clickText("高德地图");
        // Choosing the map app starts its intent directly, so it is read from the recorded
        // activity starts.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route URI carries latitude, longitude and address; 121.4770 appears as 121.477
        // because the double is written without trailing zeros. The data string is also the
        // failure message.
        assertTrue(route.getDataString(), route.getDataString().startsWith("amapuri://route/plan/?dlat=31.2322&dlon=121.477&dname=上海市黄浦区西藏中路268号"));

        // "预约工作" opens the shop's calendar.
        assertEquals("预约工作", text(home, R.id.btn_job_yygz));
        click(home.findViewById(R.id.btn_job_yygz));
        // Only the name of the started activity is checked; the calendar itself is not created.
        assertEquals(CShopCalendarActivity.class.getName(), Screens.startedName());

        // Back closes the drawer and brings the bottom sheet back.
        home.onBackPressed();
        waitTimed(() -> home.findViewById(R.id.bottom_sheet).isShown());
        assertEquals(View.GONE, drawer.getVisibility());
        assertTrue(home.findViewById(R.id.tabbar).isShown());

        // An idle shop: its bubble asks the shop to post jobs.
        MapScreen.tap(map, MapScreen.markersBySnippet(map).get("204"));
        // The idle shop's bubble is a view inside the map, so its parts are found from the map
        // view rather than the activity.
        waitTimed(() -> map.findViewById(R.id.tv_qingqiu) != null && map.findViewById(R.id.tv_qingqiu).isShown());
        assertEquals("麦香烘焙(新天地店)", ((TextView) map.findViewById(R.id.tv_compname)).getText().toString());
        click(map.findViewById(R.id.tv_qingqiu));
        waitTimed(() -> "提醒成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Reminded shops are stored per user id, here 204 under user 1.
        assertEquals("[204]", backend.store.area("home").getJSONObject("reminded").getJSONArray("1").toJSONString());
        // Once the reminder succeeds, the bubble's button is no longer in the map.
        assertEquals(null, map.findViewById(R.id.tv_qingqiu));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
