// Stand-in for SFragmentation (com.weikaiyun.fragmentation), which no registry serves: an activity that loads/shows/hides root fragments and routes back presses to the top fragment.
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    /** Adds the fragment to the container (tagged with its class name) unless it is already there. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        if (toFragment == null || toFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, toFragment, SupportHelper.tagOf(toFragment));
        ft.commitAllowingStateLoss();
    }

    /** Adds all fragments to the container; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportHelper.loadMultiple(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows this fragment and hides the other fragments in its container. */
    public void showHideFragment(SupportFragment showFragment) {
        SupportHelper.showHide(getSupportFragmentManager(), showFragment);
    }

    /**
     * Back key: the top shown SupportFragment (children first) may consume it through its
     * onBackPressedSupport(); otherwise the activity's onBackPressedSupport() runs.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (SupportHelper.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Default when no fragment consumed the press: the regular back handling (registered
     * OnBackPressedCallbacks, the fragment back stack) and, if nothing handles it, finishing.
     */
    @SuppressWarnings("deprecation")
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
