/*
 * Controls which fragment is shown in one container of a FragmentManager, using one of two modes
 * chosen by isBindShow. In bind mode each class has one cached instance, which is added once and
 * then switched with hide and show. Otherwise fragments are tagged by class name: one already on
 * the back stack is reached by popping back to its entry, and a new one replaces the container and
 * pushes an entry. fmtMap caches instances per class and currentFragment tracks the shown one, and
 * onDestroy clears both. Every shown fragment must extend BaseFragment, or the cast to it throws.
 */
package com.valnedor.liblibrary.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnedor.liblibrary.ui.fmt.BaseFragment;
import com.valnedor.liblibrary.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其中，addFragment方法为初始化控制器时，向控制器传递所需的Fragment。
 * fmtMap则是保存了所有Fragment的根据类名与对象的映射关系，
 * 该Map会在销毁时一起清空，而currentFragment则是保存了当前展示的Fragment,
 * 该值在调用showFragment的时候会进行更新。
 */
public class FragmentHelper {
    /**
     * Source-retained constants naming the animation requested from showFragment; the overloads
     * without one pass NONE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
        int TOP_IN = 1;
        int TOP_OUT = 2;
        int BOTTOM_IN = 3;
        int BOTTOM_OUT = 4;
        int NONE = 5;//无动画
        int MAIN_ANIM = 6;
        int DEFULT = 7;
    }

    /**
     * Registered fragment classes; addFragment keeps the list free of duplicates.
     */
    private List<Class<? extends Fragment>> fmtClass;
    /**
     * One instance per fragment class, shared by createFragment and getFragment so both hand back
     * the same object for a class until onDestroy clears the map.
     */
    private Map<Class<? extends Fragment>, Fragment> fmtMap;
    /**
     * Last fragment shown. showFragment compares its class to skip re-showing, and switchFragment
     * hides it before showing another.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Container view id that fragments are added to or replaced in.
     */
    private int idRs;

    /**
     * True selects the hide/show mode with cached instances; false selects replace plus back
     * stack.
     */
    private boolean isBindShow;

    public FragmentHelper(FragmentManager fragmentManager, int idRs) {
        fmtClass = new ArrayList<>();
        fmtMap = new HashMap<>();
        this.fragmentManager = fragmentManager;
        this.idRs = idRs;
    }

    public void addFragment(Class<? extends Fragment> fmtClz) {
        if (fmtClass.contains(fmtClz))
            return;
        fmtClass.add(fmtClz);
    }

    public void onPostResume() {
    }

    /**
     * 是否绑定展示
     * 默认为false
     *
     * @param bindShow
     */
    public void setBindShow(boolean bindShow) {
        isBindShow = bindShow;
    }

    public void showFragment(Class<? extends Fragment> fmtClz) {
        showFragment(fmtClz, null);
    }


    public void showFragment(Class<? extends Fragment> fmtClz, Bundle bundle) {
        showFragment(fmtClz, bundle, AnimType.NONE);
    }

    public void showFragment(Class<? extends Fragment> fmtClz, @AnimType int animType) {
        showFragment(fmtClz, null, animType);
    }

    /**
     * Shows a caller-made instance. A transaction is committed only in bind mode; otherwise the
     * fragment just becomes currentFragment. A null fragment leaves all state unchanged.
     */
    public void showFragment(Fragment localFragment, Bundle bundle) {
        if (null == localFragment)
            return;
        if (bundle != null) {
            localFragment.setArguments(bundle);
        }
        if (isBindShow) switchFragment(localFragment, bundle).commitAllowingStateLoss();
        currentFragment = (BaseFragment) localFragment;
    }

    /**
     * Asking for the class that is already current does nothing. Outside bind mode, a fragment not
     * yet added is reached by popping to its back-stack entry; flag 0 keeps that entry and removes
     * only those above it, so with stack A, B, C, showing B pops only C. If no entry exists, the
     * fragment replaces the container.
     */
    public void showFragment(Class<? extends Fragment> fClazz, Bundle bundle, @AnimType int animType) {
        if (currentFragment != null && fClazz == currentFragment.getClass())
            return;
        Fragment fragment = createFragment(fClazz, bundle, isBindShow);
        if (isBindShow) {
            switchFragment(fragment, bundle).commitAllowingStateLoss();
        } else {
            boolean hasExists = hasFragmentExistsInStack(fClazz);
            String tag = getFragmentTag(fClazz);
            if (!fragment.isAdded()) {
                if (hasExists) {
                    LogUtils.d("popbackstack " + fClazz);
                    fragmentManager.popBackStack(tag, 0);
                } else {
                    LogUtils.d("new fragment " + fClazz);
                    showNewFragment(idRs, tag, fragment, animType);
                }
            }
        }
        // Recorded even when the fragment was already added and nothing was committed.
        currentFragment = (BaseFragment) fragment;
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Any exception from that is
     * swallowed, and the caches and current fragment are cleared regardless.
     */
    public void onDestroy() {
        try {
            fragmentManager.popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {

        } finally {
            fmtClass.clear();
            fmtMap.clear();
            currentFragment = null;
        }

    }

    /**
     * Detaches f in its own transaction, committed even if state was already saved.
     */
    private void detachFragment(Fragment f) {
        if (null == f)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.detach(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * 另一种页面切换方式
     *
     * @param f
     * @param bundle
     * @return
     */
    private FragmentTransaction switchFragment(Fragment f, Bundle bundle) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!f.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(idRs, f, String.valueOf(f.hashCode()));
        } else {
            transaction.hide(currentFragment).show(f);
        }
        if (bundle != null) {
            f.setArguments(bundle);
        }
        currentFragment = (BaseFragment) f;
        return transaction;
    }


    private FragmentTransaction setAnim(FragmentTransaction ft, int animType) {
        return ft;
    }

    /**
     * 通过此种方式可以对fragment直接操作
     *
     * @param layoutId
     * @param fTag
     * @param f
     */
    private void showNewFragment(int layoutId, String fTag, Fragment f, @AnimType int animType) {
        if (currentFragment != null && f == currentFragment)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        setAnim(ft, animType);
        ft.replace(layoutId, f, fTag);
        ft.addToBackStack(fTag);
        ft.commitAllowingStateLoss();
    }

    /**
     * In bind mode, returns the cached instance or makes one with the no-arg constructor and
     * caches it. Otherwise a fragment the manager already holds under the class-name tag wins, and
     * the bundle's extras are merged into its existing arguments; failing that, the cached or new
     * instance gets the bundle as its arguments. If construction fails, the stack trace is printed
     * and null comes back.
     */
    private Fragment createFragment(Class<? extends Fragment> fClazz, Bundle bundle, boolean isBindShow) {
        if (isBindShow) {
            //只创建一个fragment
            Fragment f = null;
            try {
                if (fmtMap.containsKey(fClazz)) {
                    f = fmtMap.get(fClazz);
                } else {
                    f = fClazz.newInstance();
                    fmtMap.put(fClazz, f);
                }
                return f;
            } catch (Exception e) {
                e.printStackTrace();
                return f;
            }

        } else {
            String fTag = getFragmentTag(fClazz);
            Fragment f = null, findFragmentByTag;
            findFragmentByTag = fragmentManager.findFragmentByTag(fTag);
            // An empty bundle ensures a newly returned fragment always carries non-null arguments.
            if (bundle == null)
                bundle = new Bundle();
            if (null != findFragmentByTag) {
                if (findFragmentByTag.getArguments() != null)
                    findFragmentByTag.getArguments().putAll(bundle);
                return findFragmentByTag;
            }

            try {
                if (fmtMap.containsKey(fClazz)) {
                    f = fmtMap.get(fClazz);
                    f.setArguments(bundle);
                } else {
                    f = fClazz.newInstance();
                    f.setArguments(bundle);
                    fmtMap.put(fClazz, f);
                }
                return f;
            } catch (Exception e) {
                e.printStackTrace();
                return f;
            }
        }
    }

    /**
     * Scans the back-stack entries linearly for one named with this class's tag, as set by
     * addToBackStack in showNewFragment.
     */
    private boolean hasFragmentExistsInStack(Class<? extends Fragment> fClazz) {
        int stackCount = fragmentManager.getBackStackEntryCount();
        String tag = getFragmentTag(fClazz);
        for (int i = 0; i < stackCount; i++) {
            if (fragmentManager.getBackStackEntryAt(i).getName().equals(tag))
                return true;
        }
        return false;
    }

    /**
     * The tag is the fully qualified class name, giving one tag per class; a null class gives a
     * null tag.
     */
    private String getFragmentTag(Class<? extends Fragment> fClazz) {
        String fTag = null;
        if (null == fClazz)
            return null;
        fTag = fClazz.getName();
        return fTag;
    }

    /**
     * 获取缓存的fragment，不存在时创建并缓存
     *
     * @param fmtClz
     * @param <T>
     * @return
     */
    public <T extends Fragment> T getFragment(Class<T> fmtClz) {
        if (fmtMap.containsKey(fmtClz)) {
            return (T) fmtMap.get(fmtClz);
        }
        try {
            Fragment newInstance = fmtClz.newInstance();
            fmtMap.put(fmtClz, newInstance);
            return (T) newInstance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
