/*
 * Requests runtime permissions for a weakly held Activity and routes each result back to its
 * caller's callback. subscribe reports true at once when nothing is missing. Otherwise it stores
 * the callback under a random free request code and asks the system. The Activity must forward
 * onRequestPermissionsResult here, where the entry is removed and the permissions are checked
 * again. initPermision must run first, or both do nothing.
 */
package com.valnedor.liblibrary.ui.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.valnedor.liblibrary.utils.GsonUtils;
import com.valnedor.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @function PermissonView
 */
public class LibPermissionView implements PermissonView {
    private WeakReference<Activity> activityWeakReference;
    /**
     * Pending requests, keyed by the request code as a string; an entry lives from subscribe until
     * its result arrives.
     */
    private Map<String, PermissionInfo> permissionInfoSparseArray = new HashMap<>();
    private Random random = new Random();


    @Override
    public void initPermision(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void subscribe(String[] permissions, PermissionCallback callbackSubscriptionTask) {
        Activity activity = chack();
        if (activity == null) {
            return;
        }
        List<String> strings = PermissionsChecker.checkPermission(permissions);
        LogUtils.d("LibPermissionView : subscribe =>" + GsonUtils.toJson(strings));
        if (strings.isEmpty()) {
            LogUtils.d("LibPermissionView : subscribe => has all permission ");
            if (callbackSubscriptionTask != null) {
                callbackSubscriptionTask.callback(true);
            }
            return;
        }
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.callback = callbackSubscriptionTask;
        int tag;
        // Codes are drawn from 0 to 19 and redrawn while one is already pending, so concurrent
        // requests get distinct codes.
        do {
            tag = random.nextInt(20);
        } while (permissionInfoSparseArray.containsKey(String.valueOf(tag)));
        permissionInfoSparseArray.put(String.valueOf(tag), permissionInfo);
        String[] strings1 = new String[strings.size()];
        strings.toArray(strings1);
        ActivityCompat.requestPermissions(activity, strings1,
                tag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes not issued by subscribe, such as other components' requests, are ignored.
        if (!permissionInfoSparseArray.containsKey(String.valueOf(requestCode))) {
            return;
        }
        Activity activity = chack();
        // The entry is removed before the Activity check, so a result that arrives after the
        // Activity finishes drops the callback without calling it.
        PermissionInfo remove = permissionInfoSparseArray.remove(String.valueOf(requestCode));
        if (activity == null) {
            return;
        }
        if (remove == null) {
            return;
        }
        if(remove.callback != null){
            PermissionCallback callback = remove.callback;
            // Rechecks the live grant state instead of reading grantResults; for example, two
            // permissions with one still denied give a one-item list and report false.
            List<String> result = PermissionsChecker.checkPermission(permissions);
            // An empty permissions array, as on an interrupted request, also reports false.
            if(permissions.length > 0 && result.isEmpty()){
                callback.callback(true);
            }else{
                callback.callback(false);
            }
        }
    }

    /**
     * 检测 是否满足所有应用的 基本权限
     */
    @Override
    public boolean hasPermission(String... permision) {
        // The result comes from the storage permissions in getFilePermissionConfig and is true
        // only when none of them is denied.
        String[] filePermission = PermissionUtils.getFilePermissionConfig();
        List<String> strings = PermissionsChecker.checkPermission(filePermission);
        return  strings.isEmpty();
    }


    /**
     * 检测 activity 不为空值
     */
    private Activity chack(){
        if (activityWeakReference == null) {
            return null;
        }
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
