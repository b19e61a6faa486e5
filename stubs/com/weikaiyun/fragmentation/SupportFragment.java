// Stand-in for SFragmentation (com.weikaiyun.fragmentation), which no registry serves: a fragment with child show/hide helpers and a back-press hook.
package com.weikaiyun.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment {

    /** The host activity, set in onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Adds all fragments to a container of this fragment; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        SupportHelper.loadMultiple(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows this child fragment and hides the other child fragments in its container. */
    public void showHideFragment(SupportFragment showFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment);
    }

    /** Return true to consume the back press; false lets the activity handle it. */
    public boolean onBackPressedSupport() {
        return false;
    }
}
