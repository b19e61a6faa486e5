// Stand-in for SFragmentation (com.weikaiyun.fragmentation), which no registry serves: a fragment with child show/hide helpers, back-press hook and visibility/lazy-init callbacks.
package com.weikaiyun.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment {

    /** The host activity, set in onAttach. */
    protected FragmentActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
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

    /** Called once, the first time this fragment becomes visible to the user. */
    protected void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible to the user. */
    protected void onSupportVisible() {
    }

    /** Called each time this fragment stops being visible to the user. */
    protected void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!supportVisible && shownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && shownToUser());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && shownToUser());
        }
    }

    @SuppressWarnings("deprecation")
    private boolean shownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        // Children follow their parent: they become visible only if they are shown themselves.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed()) {
                SupportFragment c = (SupportFragment) child;
                c.dispatchSupportVisible(visible && c.shownToUser());
            }
        }
    }
}
