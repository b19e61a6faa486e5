/*
 * Boots the app from its launcher intent under Robolectric with native rendering. It prints the
 * visible text of each screen it reaches and writes each screen as a PNG. start() starts Backend,
 * fixes media durations, builds SplashActivity and drains the main looper. If an agreement dialog
 * is showing, it captures the dialog and clicks its confirm button, then builds and captures
 * whichever activity the splash started. show() lays out a view tree at a fixed size, and
 * collect() walks that tree depth-first to gather its text.
 */
package com.valnedor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnedor.customer.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.Backend;

/**
 * The start command (README): boots the app from its launcher activity against the backend
 * stand-in, prints what each screen shows and saves screenshots under target/screens/. On a first
 * start the agreement shows; it is agreed to, as a user would, and the next screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so it is already running when the splash and the
        // next screen go through setup.
        Backend.start();
        // The host has no audio device: every clip (the login greeting) plays as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // This is the intent a home-screen launcher sends; setPackage limits resolution to this
        // app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs whatever the splash posted to the main looper during setup, so a dialog shown from
        // a posted task exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if no dialog was shown in this run; a dialog that was shown earlier can
        // already be dismissed, hence both checks.
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            // Captured before the click, which may dismiss the dialog.
            show("1-agreement", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.tv_ensure).performClick();
        }
        // This removes the recorded intent from the splash's queue; if nothing was started it is
        // null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Built from the intent the splash sent, so any extras it carried reach the new screen.
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("2-" + nextClass.getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        int width = 1080, height = 1920;
        // The width is exactly 1080 and the height at most 1920, so a short screen measures
        // shorter than 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("==== screen " + name + " ====\n" + text);
        // Clamped to at least 1 because createBitmap rejects a zero width or height, for example a
        // view measured at 0 tall.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getMeasuredWidth()), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        // A window with no background would otherwise come out transparent in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: target/screens/" + name + ".png)");
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so visible children inside
        // a hidden parent are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty field prints its hint in brackets instead, so a hint "Phone" prints as
            // "[Phone]".
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "[" + ((EditText) view).getHint() + "]";
            }
            if (shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        // Children are visited in child order, so text comes out in view-tree order, not in
        // on-screen position.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
