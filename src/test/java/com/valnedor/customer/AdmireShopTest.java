/*
 * Runs the favourite-shop screen under Robolectric against a test Backend. The test waits for the
 * single favourite the backend holds and checks that its row opens the shop calendar with the shop
 * id. It then enters manage mode and confirms that pressing OK with nothing checked only warns.
 * Finally it checks the shop, confirms the removal, and reads the backend's stored favourites to
 * see the list emptied there too. Each step acts on the screen state the previous one left, so
 * their order matters.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.activity.AdmireShopActivity;
import com.valnedor.customer.Interface.activity.CShopCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Backend;

/**
 * The favourite shops are the ones the map's favourite switch keeps; a row opens the shop's
 * calendar; in manage mode a checked shop is removed and the list then shows empty.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmireShopTest {

    @Test
    public void listOpenAndRemove() {
        Backend backend = Screens.backend();
        Screens.signedIn(backend, "13800000001");
        AdmireShopActivity shops = open(AdmireShopActivity.class);
        RecyclerView list = shops.findViewById(R.id.rv_zg);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Idling the main looper 100 ms lets the RecyclerView lay out its rows, so getChildAt(0)
        // returns a view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        assertEquals("青禾咖啡(来福士店)", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        click(row);
        // Robolectric only records the started intent, so the calendar screen is not launched and
        // the list stays in front.
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CShopCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("202", calendar.getStringExtra("compId"));

        TextView manage = shops.findViewById(R.id.batch_action_right);
        click(manage);
        assertEquals("退出管理", manage.getText().toString());
        click(shops.findViewById(R.id.btn_ok));
        assertEquals("请选择取消的店铺!", ShadowToast.getTextOfLatestToast());
        // A second idle lets the rows rebind in manage mode, where the check icon becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View check = list.getChildAt(0).findViewById(R.id.img_ick);
        assertEquals(View.VISIBLE, check.getVisibility());
        click(check);
        click(shops.findViewById(R.id.btn_ok));

        waitFor(() -> shops.findViewById(R.id.tv_empty) != null);
        // Checks that the removal reached the backend's stored data, not just the screen.
        assertTrue(backend.store.area("home").getJSONObject("favourites").getJSONArray("1").isEmpty());
    }
}
