package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valnedor.customer.Interface.activity.CSettingActivity;
import com.valnedor.customer.ui.activity.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page screen on the served X5 (TBS) WebView, which on the JVM runs on Android's own
 * WebView. Robolectric's WebView has no page engine: the tests act for it, telling the app's
 * client what a page did (a link tapped, a page visited, a load failing).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Android's WebView inside the X5 one, where pages load. */
    private static android.webkit.WebView engine(H5Activity page) {
        return (android.webkit.WebView) ((WebView) page.findViewById(R.id.wv_webview)).getView();
    }

    @Test
    public void opensFromSettingsAndGoesBackThroughPages() {
        Screens.signedIn(Screens.backend(), "13800000001");
        CSettingActivity settings = open(CSettingActivity.class);
        click(settings.findViewById(R.id.tv_chaxunba));
        H5Activity page = Screens.next(H5Activity.class);
        assertEquals("备案查询", ((TextView) page.findViewById(R.id.batch_action_title)).getText().toString());
        android.webkit.WebView engine = engine(page);
        ShadowWebView web = shadowOf(engine);
        assertEquals("https://beian.miit.gov.cn/", web.getLastLoadedUrl());
        web.pushEntryToHistory("https://beian.miit.gov.cn/");

        // A link on the page opens in the same view, and the engine keeps it in the history.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(engine, "https://beian.miit.gov.cn/#/Integrated/index"));
        assertEquals("https://beian.miit.gov.cn/#/Integrated/index", web.getLastLoadedUrl());
        web.pushEntryToHistory("https://beian.miit.gov.cn/#/Integrated/index");

        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("https://beian.miit.gov.cn/", engine.getOriginalUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorAndReloads() {
        Screens.signedIn(Screens.backend(), "13800000001");
        CSettingActivity settings = open(CSettingActivity.class);
        click(settings.findViewById(R.id.tv_chaxunba));
        H5Activity page = Screens.next(H5Activity.class);
        android.webkit.WebView engine = engine(page);
        ShadowWebView web = shadowOf(engine);

        web.getWebViewClient().onReceivedError(engine, -2, "net::ERR_NAME_NOT_RESOLVED", "https://beian.miit.gov.cn/");
        web.getWebViewClient().onPageFinished(engine, "https://beian.miit.gov.cn/");
        View error = page.findViewById(R.id.errorView);
        assertTrue(error.isShown());
        assertFalse(engine.isShown());

        // Tapping the error reloads; a load that then succeeds shows the page again.
        click(error);
        assertEquals(1, web.getReloadInvocations());
        assertTrue(page.findViewById(R.id.loadingView).isShown());
        web.getWebViewClient().onPageFinished(engine, "https://beian.miit.gov.cn/");
        assertFalse(page.findViewById(R.id.loadingView).isShown());
        assertFalse(error.isShown());
        assertTrue(engine.isShown());
    }
}
