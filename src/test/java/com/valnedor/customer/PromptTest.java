/*
 * Drives home for a seed user whose first answer carries two prompts: a routed tip and an ad
 * banner. The tip's button must start the wallet screen and close the tip. The banner's first page
 * must start the web page screen with the ad's URL and title, close the banner, and leave one
 * click record with clickX false. The clicks helper is shared with PromptCloseTest, which reads
 * the same records for the close path.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.valnedor.customer.Interface.activity.BWalletActivity;
import com.valnedor.customer.ui.activity.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/**
 * Prompts the server attaches to the first answer home gets. The routed tip shows its title
 * and message and its button opens the screen it names; the ad shows as a banner, and tapping it
 * opens its page and is reported to the method the ad names.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptTest {

    static JSONArray clicks(Backend backend) {
        return backend.store.area("me").getJSONArray("dialogClicks");
    }

    @Test
    public void routedTipAndAdBanner() {
        Backend backend = Screens.backend();
        Screens.home(backend, "13800000006");
        waitFor(() -> Screens.dialogWith(R.id.tv_tipMsg) != null && Screens.dialogWith(R.id.banner) != null);

        Dialog tip = Screens.dialogWith(R.id.tv_tipMsg);
        assertEquals("余额待提现", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的钱包还有未提现的收入，请及时提现", ((TextView) tip.findViewById(R.id.tv_tipMsg)).getText().toString());
        TextView button = tip.findViewById(R.id.btn_ok);
        assertEquals("去钱包", button.getText().toString());
        click(button);
        assertEquals(BWalletActivity.class.getName(), Screens.startedName());
        assertNull(Screens.dialogWith(R.id.tv_tipMsg));

        // The banner's pages sit in a RecyclerView nested in the banner view and get children only
        // after layout, hence the wait before tapping child 0.
        RecyclerView pages = Screens.first(Screens.dialogWith(R.id.banner).findViewById(R.id.banner), RecyclerView.class);
        waitFor(() -> pages.getChildCount() > 0);
        click(pages.getChildAt(0));
        Intent page = Screens.started();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://static.service.example/ad/summer.html", page.getStringExtra("key_url"));
        assertEquals("夏季招募", page.getStringExtra("key_title"));
        assertNull(Screens.dialogWith(R.id.banner));
        waitFor(() -> clicks(backend).size() == 1);
        assertEquals(31L, clicks(backend).getJSONObject(0).getLongValue("dialogId"));
        assertFalse(clicks(backend).getJSONObject(0).getBooleanValue("clickX"));
    }
}
