package com.valnedor.customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Test helper: finds the list row that shows a text and taps it, as a user taps an option.
 */
final class Rows {
    private Rows() {
    }

    /** The shown view (under root) whose text is exactly text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing text, scrolling the lists under root (as a user would) until it shows. */
    static TextView scrollTo(View root, String text) {
        TextView found = find(root, text);
        if (found != null || !(root instanceof ViewGroup)) {
            return found;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getAdapter().getItemCount() && found == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = find(root, text);
            }
            return found;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount() && found == null; i++) {
            found = scrollTo(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Taps the row of the innermost list that shows text. */
    static void tap(View root, String text) {
        View view = scrollTo(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
