package com.valnedor.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.tencent.mmkv.MMKV;
import com.valnedor.customer.Interface.activity.CHomeActicity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.backend.Backend;

/**
 * Test helper: drives the app's screens the way a user does, against the backend stand-in: opens
 * screens, finds views by text or type (scrolling lists, in dialogs), taps them, and reads what the
 * app put on screen over the current one (the activity it started, the dialogs it shows).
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

    /** The first view under root (root included, depth first) that matches, or null. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root (root included), or null. */
    static <T extends View> T first(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static boolean showsText(View view, String text) {
        return view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** The view under root showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        return (TextView) find(root, view -> showsText(view, text));
    }

    /** The shown view under root whose text is exactly text, or null. */
    static TextView shownWithText(View root, String text) {
        return (TextView) find(root, view -> showsText(view, text) && view.isShown());
    }

    /** The shown view with this text, scrolling the lists under root (as a user would) until it shows. */
    static TextView scrollTo(View root, String text) {
        TextView found = shownWithText(root, text);
        if (found != null || !(root instanceof ViewGroup)) {
            return found;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount() && found == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = shownWithText(root, text);
            }
            return found;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount() && found == null; i++) {
            found = scrollTo(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Taps the row of the innermost list that shows text, as a user taps an option. */
    static void tapRow(View root, String text) {
        View view = scrollTo(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this text in the latest dialog (popups, pickers). */
    static void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        click(view);
    }

    /** The showing dialog that holds a view with this id, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The next activity the app starts, once it has started one. */
    static Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the next activity the app starts. */
    static String startedName() {
        return started().getComponent().getClassName();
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
