/*
 * Base ViewModel that hands subclasses module instances through its own ModuleDelegate and calls
 * cancelAll on it when cleared. The static bind helpers fetch a ViewModel scoped to an activity or
 * a fragment.
 */
package com.valnedor.liblibrary.mvvm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

/**
 * The static activity field is shared by every instance and is set only by the activity overload
 * of bind, so it holds whichever activity bound last.
 */
public class BaseViewModel extends ViewModel {
    /**
     * 所依附的页面
     */
   public static FragmentActivity activity;
    /**
     * 数据请求中
     */
    public final MutableLiveData<Boolean> loaddingState = new MutableLiveData<>();
    /**
     * Each ViewModel has its own delegate; getModule and onCleared both go through it.
     */
    private ModuleDelegate mDelegate  = new ModuleDelegate();


    /**
     * 通过Class拿到实现类实例
     * @param tClass 接口Class
     */
    protected <T extends BaseModule> T getModule(Class<T> tClass) {
        return mDelegate.getModule(tClass);
    }

    /**
     * ViewModel清除时取消全部模块
     */
    @Override
    protected void onCleared() {
        // Modules are cancelled before the framework finishes clearing this ViewModel.
        mDelegate.cancelAll();
        super.onCleared();
    }


    /**
     * 绑定activity
     */
    public static <T extends ViewModel> T bind(FragmentActivity activity, Class<T> tClass) {
        BaseViewModel.activity = activity;
        // The provider returns one instance per activity and class, so fragments of that activity
        // can share it.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(activity);
        return viewModelProvider.get(tClass);
    }

    /**
     * 绑定Fragment
     */
    public static <T extends ViewModel> T bind(Fragment fragment, Class<T> tClass) {
        // Scoped to the fragment; this overload leaves the static activity field unchanged.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(fragment);
        return viewModelProvider.get(tClass);
    }
}
