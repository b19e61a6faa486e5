package com.valnedor.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /**
     * Like waitFor, with the main looper's clock running along with real time, so delayed posts
     * (the map's setup, camera moves) come due.
     */
    static void waitTimed(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Where the tests' device is: People's Square, Shanghai. */
    static final double LAT = 31.2304;
    static final double LNG = 121.4737;

    /**
     * Home (CHomeActicity) opened by seed user 13800000001, on a device that allows location and
     * whose GPS has a fix at (LAT, LNG); returns once the map has located itself there.
     */
    static CHomeActicity home(Backend backend) {
        return home(backend, "13800000001");
    }

    /** Home as above, opened by the seed user with this phone. */
    static CHomeActicity home(Backend backend, String mobile) {
        signedIn(backend, mobile);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        CHomeActicity home = open(CHomeActicity.class);
        // Located: the map has moved to the fix.
        MapView map = home.findViewById(R.id.map);
        waitTimed(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - LAT) < 1e-6
                && Math.abs(map.getMap().getCameraPosition().target.longitude - LNG) < 1e-6);
        return home;
    }
}
