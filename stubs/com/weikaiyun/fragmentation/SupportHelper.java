// Stand-in for SFragmentation (com.weikaiyun.fragmentation), which no registry serves: fragment lookup plus the shared transaction and back-press helpers.
package com.weikaiyun.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.List;

public class SupportHelper {

    private SupportHelper() {
    }

    /**
     * Returns the fragment of exactly this class held by the manager (tagged with its class name
     * by loadRootFragment / loadMultipleRootFragment, or found by scanning), or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        if (fragmentManager == null || fragmentClass == null) {
            return null;
        }
        Fragment byTag = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (byTag != null && byTag.getClass() == fragmentClass) {
            return (T) byTag;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == fragmentClass) {
                return (T) f;
            }
        }
        return null;
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /** Adds every fragment to the container, hiding all but the one at showPosition. */
    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        if (fragments == null || fragments.length == 0) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment f = fragments[i];
            if (f == null) {
                continue;
            }
            if (!f.isAdded()) {
                ft.add(containerId, f, tagOf(f));
            }
            // As in SFragmentation, only the shown fragment is resumed; hidden ones stop at STARTED.
            if (i == showPosition) {
                ft.show(f);
                ft.setMaxLifecycle(f, Lifecycle.State.RESUMED);
            } else {
                ft.hide(f);
                ft.setMaxLifecycle(f, Lifecycle.State.STARTED);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the given fragment and hides every other shown fragment of the same manager that sits
     * in the same container (all of them while the fragment's container is not known yet).
     */
    static void showHide(FragmentManager fm, Fragment show) {
        if (show == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        int containerId = show.getId();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != show && !f.isHidden() && (containerId == 0 || f.getId() == containerId)) {
                ft.hide(f);
                ft.setMaxLifecycle(f, Lifecycle.State.STARTED);
            }
        }
        ft.show(show);
        ft.setMaxLifecycle(show, Lifecycle.State.RESUMED);
        ft.commitAllowingStateLoss();
    }

    /**
     * Gives the back press to the top-most shown SupportFragment of the manager: its own shown
     * children first, then the fragment itself. Returns true when one of them consumed it.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!(f instanceof SupportFragment) || !f.isAdded() || f.isHidden() || !f.getUserVisibleHint()) {
                continue;
            }
            if (dispatchBackPressed(f.getChildFragmentManager())) {
                return true;
            }
            return ((SupportFragment) f).onBackPressedSupport();
        }
        return false;
    }
}
