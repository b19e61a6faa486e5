package com.valnedor.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.backend.Backend;

/**
 * Test helper: drives the app's screens the way a user does, against the backend stand-in.
 */
final class Screens {
    private Screens() {
    }

    /** The backend stand-in, back at its seed data. */
    static Backend backend() {
        Backend backend = Backend.start();
        backend.store.reset();
        return backend;
    }

    /** Runs the main looper until the condition holds (requests finish on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity the app started last, created and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> activity) {
        T opened = Robolectric.buildActivity(activity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** A tap; the app ignores taps closer than half a second to the one before. */
    static void click(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Signs a seed user in as the login screens leave it: session, key pair and IM account stored. */
    static void signedIn(Backend backend, String mobile) {
        JSONObject login = backend.store.signIn(mobile);
        MMKV.defaultMMKV().encode("session", login.getString("session"));
        MMKV.defaultMMKV().encode("AESKEY1", login.getString("key1"));
        MMKV.defaultMMKV().encode("AESKEY2", login.getString("key2"));
        MMKV.defaultMMKV().encode("hxname", login.getString("imUserName"));
        MMKV.defaultMMKV().encode("hxpwd", login.getString("imPwd"));
    }
}
