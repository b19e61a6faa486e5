/*
 * Singleton that owns the current Build and the link to the running UpdateService. start stores
 * the Build first, then either starts UpdateService or passes the Build to the service's
 * registered UpdateCallback. The service's onCreate registers itself, which immediately replays
 * the stored Build, so storing before starting matters. installApk opens the installer for a
 * finished file. On Android 8 and later it routes a missing install permission to the Build's
 * Update8NoPermission handler or to the system settings screen. toApkSetting retries the install
 * on a later resume.
 */
package com.valnedor.liblibrary.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.file.FileUtils;

import java.io.File;

class UpdateManager {
    private static UpdateManager manager;
    private UpdateCallback updateCallback;
    private Build build;

    public static UpdateManager get() {
        if (manager == null) {
            synchronized (UpdateManager.class) {
                if (manager == null) {
                    manager = new UpdateManager();
                }
            }
        }
        return manager;
    }

    /**
     * Registering a non-null callback replays the stored Build at once; UpdateService relies on
     * this at creation and to restart after the network returns. Passing null, as onDestroy does,
     * makes the next start launch the service again.
     */
    void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
        if (updateCallback != null) {
            updateCallback.startUpdate(build);
        }
    }

    void startUpdate(final Build build, final Context context) {
        UpdateManager.this.start(build, context);
    }

    /**
     * The Build is saved before the service starts because the service reads it back through
     * setUpdateCallback and getBuild.
     */
    private void start(Build build, Context context) {
        this.build = build;
        if (updateCallback == null) {
            context.startService(new Intent(context, UpdateService.class));
        } else {
            updateCallback.startUpdate(build);
        }
    }

    public Build getBuild() {
        return build;
    }

    public void installApk(Context context, final File file) {
        if (!file.exists()) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From API 26 installing needs the unknown-sources permission; when it is granted,
            // FileUtils.getFileIntent builds the install intent.
            if (context.getPackageManager().canRequestPackageInstalls()) {
                Intent intent = FileUtils.getFileIntent(file, context);
                context.startActivity(intent);
            } else {
                // The handler receives an object it can call with an Activity. That call first
                // arms the resume check in toApkSetting, then opens this package's unknown-sources
                // settings page for a result.
                if (UpdateManager.get().getBuild().update8NoPermission != null) {
                    UpdateManager.get().getBuild().update8NoPermission.noPermission(new Update8NoPermission.UpdateToPermussionSetting() {
                        @Override
                        public void toSetting(Activity activity) {
                            UpdateManager.this.toApkSetting(activity, file);
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            activity.startActivityForResult(intent, 10086);
                            ToastUtils.showLongToast("请开启未知应用安装权限");

                        }
                    });

                } else {
                    // Without a handler, the general settings screen opens. FLAG_ACTIVITY_NEW_TASK
                    // is needed because context may be the UpdateService rather than an Activity.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        } else {
            // Below API 26 no per-app install permission is checked.
            Intent intent = FileUtils.getFileIntent(file, context);
            context.startActivity(intent);
        }
    }

    /**
     * Hooks the activity's lifecycle through LifecycleHelper, and only onResume does any work.
     * Each resume re-checks the permission: it shows a toast while the permission is still off,
     * and launches the installer once it is granted and the file still exists.
     */
    private void toApkSetting(final Activity activity, final File file) {
        new LifecycleHelper(activity).setCallback(new LifecycleCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                    ToastUtils.showShortToast("请开启未知应用安装权限");
                } else {
                    if (!file.exists()) return;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            Intent intent = FileUtils.getFileIntent(file, activity);
                            activity.startActivity(intent);
                        } else {
                            UpdateManager.get().getBuild().update8NoPermission.noPermission2();
                        }
                    }
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });


    }
}
