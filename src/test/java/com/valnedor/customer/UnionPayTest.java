/*
 * Exercises the UnionPay flow directly, without the app's screens. startPay calls UpPay from a
 * bare activity with a callback that appends "success" or "error" to results, and pay returns the
 * JARActivity that was started. The first test checks the default, "fail" and "success" outcomes
 * in that order. The second builds JARActivity by hand through a stop and restart, then delivers a
 * result with no data.
 */
package com.valnedor.customer;

import static com.valnedor.customer.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lib.pay.WxPayCallback;
import com.lib.pay.uppay.JARActivity;
import com.lib.pay.uppay.UpPay;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * UnionPay (no caller in the app): UpPay opens JARActivity with the order number, which hands
 * it to the UnionPay SDK; the SDK's answer reaches UpPay's callback. Unpaid unless the test sets
 * "success" on the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    /**
     * One entry per callback, in the order they arrive. JUnit makes a new instance for each test,
     * so the list starts empty each time.
     */
    private final List<String> results = new ArrayList<>();

    private JARActivity pay(String tn) {
        startPay(tn);
        return next(JARActivity.class);
    }

    private void startPay(String tn) {
        // A bare activity run through setup serves as the caller context for UpPay.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UpPay.get().pay(from, tn, new WxPayCallback() {
            @Override
            public void paySuccess() {
                results.add("success");
            }

            @Override
            public void payErre() {
                results.add("error");
            }
        });
    }

    @Test
    public void unpaidByDefaultPaidOnlyWhenSet() {
        // With no result set, the default outcome reaches payErre, and the screen closes itself.
        JARActivity cancelled = pay("tn-1001");
        assertEquals(List.of("error"), results);
        assertTrue(cancelled.isFinishing());

        // The result set here applies to the next payment only. Each call then appends its own
        // callback result to the list.
        UPPayAssistEx.setNextResultForTest("fail");
        pay("tn-1002");
        assertEquals(List.of("error", "error"), results);

        UPPayAssistEx.setNextResultForTest("success");
        JARActivity paid = pay("tn-1003");
        assertEquals(List.of("error", "error", "success"), results);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void startsOnceAndEndsWithErrorWithoutResultData() throws Exception {
        startPay("tn-9");
        // Built from the intent UpPay started, so JARActivity receives the order-number extras it
        // would get from a real start.
        ActivityController<JARActivity> screen = Robolectric.buildActivity(JARActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Stop and restart return to the screen a second time. A single UPPayAssistEx log line
        // shows the SDK was started only once.
        screen.create().start().stop().restart();
        assertEquals(1, ShadowLog.getLogsForTag("UPPayAssistEx").size());

        // onActivityResult is protected on Activity, so it is called through reflection. Request
        // code 10, RESULT_CANCELED and null data must still end in the error callback.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(screen.get(), 10, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("error"), results);
        assertTrue(screen.get().isFinishing());
    }
}
