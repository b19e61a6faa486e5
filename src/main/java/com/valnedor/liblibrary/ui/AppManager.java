package com.valnedor.liblibrary.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理: BaseActivity 创建时加入, 销毁时移除
 */
public class AppManager {

    private static volatile AppManager instance;

    /**
     * Kept in creation order, so the last entry is the newest activity.
     */
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager get() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈中, 同一个实例只保存一次
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 从栈中移除 Activity, 不会 finish 它
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束指定类名的所有 Activity, 并从栈中移除
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> targets = new ArrayList<>();
        for (Activity activity : activities) {
            // Matches the exact class only; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                targets.add(activity);
            }
        }
        finishAll(targets);
    }

    /**
     * 结束除 activity 以外的所有 Activity, 栈中只留下它
     */
    public void finishOtherActivity(Activity activity) {
        List<Activity> targets = new ArrayList<>(activities);
        targets.remove(activity);
        finishAll(targets);
    }

    /**
     * 栈中是否存在指定类名的 Activity
     */
    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用: 结束栈中所有的 Activity
     */
    public void ExitApp(Context context) {
        finishAll(new ArrayList<>(activities));
        // The caller may not have been registered, so it is finished as well.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    /**
     * Removes the targets from the stack before finishing them. targets must be a separate list,
     * because an activity's onDestroy calls removeActivity and may run during finish.
     */
    private void finishAll(List<Activity> targets) {
        activities.removeAll(targets);
        for (Activity activity : targets) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
