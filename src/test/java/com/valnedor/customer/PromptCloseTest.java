/*
 * Checks the close path of the ad banner on home for a seed user. The test opens home, waits for
 * the banner dialog and taps its close view. It then checks that the dialog is gone, that exactly
 * one click record with clickX set reaches the backend store, and that no activity was started.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.click;
import static com.valnedor.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/**
 * The ad's close branch: closing the ad (it may be closed) opens no page and is reported
 * as closed (clickX) to the method the ad names.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptCloseTest {

    @Test
    public void closedAdIsReported() {
        Backend backend = Screens.backend();
        Screens.home(backend, "13800000007");
        // The prompt comes with home's first answer from a background request, so the test idles
        // the main looper until a dialog holding the banner shows.
        waitFor(() -> Screens.dialogWith(R.id.banner) != null);
        View close = Screens.dialogWith(R.id.banner).findViewById(R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        click(close);
        assertNull(Screens.dialogWith(R.id.banner));
        // The click report is sent separately from closing the dialog, so the store is polled
        // until its single record lands.
        waitFor(() -> PromptTest.clicks(backend).size() == 1);
        assertEquals(32L, PromptTest.clicks(backend).getJSONObject(0).getLongValue("dialogId"));
        assertTrue(PromptTest.clicks(backend).getJSONObject(0).getBooleanValue("clickX"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
