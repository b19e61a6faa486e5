/*
 * Starts Activities and returns results through a chained builder obtained from with(Activity) or
 * with(Fragment). The builder collects extras, an optional request code and finish behaviour, then
 * runs its work on the main thread, posting it if called from another thread. Before launching,
 * every registered UiInterface must approve. The target's permissions then decide between a
 * permission request through a BaseActivity, the shared UiInterface2 gate, or a direct launch. The
 * interface map and both handlers are static and shared by all builders. Exceptions caught in
 * start() or result() go to LibCrashHelper and then to the UiErreInterface.
 */
package com.valnedor.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.crash.LibCrashHelper;
import com.valnedor.liblibrary.ui.act.BaseActivity;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UiHelper {


    /**
     * Sentinel for no request code: start(Activity, Class) uses plain startActivity while
     * requestCode equals it. A caller passing -9999 to setCode therefore also gets a plain start.
     */
    public final static int CODE = -9999;
    /**
     * Keyed by the implementation's class, so adding a second instance of the same class replaces
     * the first. start() asks them in HashMap order, not registration order.
     */
    private static Map<Class<? extends UiInterface>, UiInterface> uiInterfaceMap = new HashMap<>();
    /**
     * Only one of each handler is held. Setting it again replaces the previous one, and null turns
     * it off.
     */
    private static UiErreInterface uiErreInterface;
    private static UiInterface2 uiInterface2;


    /**
     * 设置ui erre Interface
     */
    public static void setUiErreInterface(UiErreInterface uiErreInterface) {
        UiHelper.uiErreInterface = uiErreInterface;
    }


    /**
     * 设置ui interface2
     */
    public static void setUiInterface2(UiInterface2 uiInterface2) {
        UiHelper.uiInterface2 = uiInterface2;
    }


    /**
     * 动态添加ui interface的实例
     */
    public static void addUiInterface(UiInterface uiInterface) {
        change();
        uiInterfaceMap.put(uiInterface.getClass(), uiInterface);
    }


    /**
     * 确保 ui interface 的 map 已初始化
     */
    private static void change() {
        if (uiInterfaceMap == null) {
            uiInterfaceMap = new HashMap<>();
        }
    }



    /**
     * No Fragment is stored, so the launch is made from the Activity itself.
     */
    public static Bulder with(Activity context) {
        return new Bulder(null, (Activity) context);
    }

    /**
     * If the fragment is detached, getActivity() can be null. start() then returns without
     * launching because the weak reference yields null.
     */
    public static Bulder with(Fragment fragment) {
        return new Bulder(fragment, fragment.getActivity());
    }


    /**
     * State from the chained calls is read only when startActivity or setResult runs. The Bundle
     * stays with the builder, so reusing one builder carries earlier extras forward.
     */
    public static class Bulder {

        private Bundle bundle = new Bundle();
        private int requestCode = CODE;
        private boolean canFinish;
        private long finishDelayMillis;
        private WeakReference<Activity> uiWeakReference;
        private WeakReference<Fragment> fmtWeakReference;


        /**
         * Both targets are held weakly. Each deferred callback re-reads them and gives up if the
         * Activity is gone or finishing.
         */
        Bulder(Fragment fragment, Activity context) {
            this.uiWeakReference = new WeakReference<Activity>(context);
            this.fmtWeakReference = new WeakReference<Fragment>(fragment);

        }


        /**
         * Types are tested in order, so a String goes to putString even though it is also
         * Serializable. A Double falls through to putSerializable, and any ArrayList is stored as
         * a Parcelable list. null matches no test and throws NullPointerException, as does any
         * type that is none of these.
         */
        public Bulder put(String key, Object value) {
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof ArrayList) {
                bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new NullPointerException("value is can not put");
            }
            return this;
        }


        /**
         * A null bundle is ignored. Keys already present are overwritten by the values in bun.
         */
        public Bulder putAll(Bundle bun) {
            if (bun != null)
                bundle.putAll(bun);

            return this;
        }


        /**
         * Any value other than CODE, including 0, makes the launch use startActivityForResult.
         */
        public Bulder setCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        /**
         * Makes the source Activity finish after a launch in start(Activity, Class), or after
         * setResult.
         */
        public Bulder finish() {
            this.canFinish = true;
            return this;
        }


        /**
         * Read only on the launch path. A value of 0 or less finishes at once, and setResult
         * ignores it.
         */
        public Bulder setFinishDelayMillis(long finishDelayMillis) {
            this.finishDelayMillis = finishDelayMillis;
            return this;
        }


        /**
         * Resolves a fully qualified class name by reflection. An unknown name is reported through
         * onErre with a null class and an empty tag instead of being thrown.
         */
        public void startActivity(String clz) {
            try {
                Class<?> activityClz = Class.forName(clz);
                if (activityClz == null) {
                    onErre(new NullPointerException("activity clz is null"), null, "");
                } else {
                    startActivity((Class<? extends Activity>) activityClz);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                onErre(e, null, "");
            }
        }


        public void startActivity(Class<? extends Activity> clz) {
            startActivity(clz, "");
        }


        /**
         * Off the main thread the launch is posted with HanderUtils.post, so this method returns
         * before the launch happens.
         */
        public void startActivity(final Class<? extends Activity> clz, final String tag) {
            if (HanderUtils.isMainThread()) {
                start(clz, tag);
            } else {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        start(clz, tag);
                    }
                });
            }
        }

        /**
         * Uses the same main-thread rule as startActivity: result() runs directly or is posted.
         */
        public void setResult() {
            if (HanderUtils.isMainThread()) {
                result();
            } else {
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        result();
                    }
                });
            }

        }


        /**
         * Reports RESULT_OK with the collected extras. It does nothing if the Activity has been
         * collected.
         */
        private void result() {
            try {
                Activity context = uiWeakReference.get();
                if (context == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                if (canFinish) {
                    context.finish();
                }
            } catch (Exception exception) {
                onErre(exception, null, null);
            }
        }


        /**
         * Gate order: every UiInterface must return true first. The target's permissions then
         * choose between a permission request, the UiInterface2 gate and a direct launch.
         */
        private void start(final Class<? extends Activity> clz, String tag) {
            try {
                Activity context = uiWeakReference.get();
                // A finishing Activity is skipped, so nothing is launched from a screen that is
                // closing.
                if (context == null || context.isFinishing()) {
                    return;
                }
                change();
                if (!uiInterfaceMap.isEmpty()) {
                    Set<Map.Entry<Class<? extends UiInterface>, UiInterface>> entrySet = uiInterfaceMap.entrySet();
                    Iterator<Map.Entry<Class<? extends UiInterface>, UiInterface>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Class<? extends UiInterface>, UiInterface> item = iterator.next();
                        // A single false stops the launch with no error callback, and the
                        // interfaces after it are not asked.
                        if (!item.getValue().canStartActivity(clz, context, tag)) {
                            return;
                        }

                    }
                }


                // A null or empty result from AnotateHelper skips the permission step entirely.
                String[] permissions = AnotateHelper.getPermissionMenifest(clz);
                if (permissions == null || permissions.length == 0) {
                    if (uiInterface2 != null) {
                        // UiInterface2 decides asynchronously. The launch happens only if it calls
                        // onNext, which re-checks the Activity because it may run much later.
                        uiInterface2.canStartActivity(clz, context, tag, new UiInterface2.UiInterface2Re() {
                            @Override
                            public void onNext() {
                                Activity context = uiWeakReference.get();
                                if (context == null || context.isFinishing()) {
                                    return;
                                }
                                start(context, clz);
                            }
                        });
                    } else {
                        start(context, clz);
                    }
                } else {
                    // When a BaseActivity requests the permissions, UiInterface2 is not consulted
                    // on this path.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).getPermision().subscribe(permissions, new PermissionCallback() {
                            @Override
                            public void callback(boolean isSuccess) {
                                Activity context = uiWeakReference.get();
                                if (context == null || context.isFinishing()) {
                                    return;
                                }
                                if (isSuccess) {
                                    start(context, clz);
                                } else {
                                    // A denied permission only shows a toast. onErre is not
                                    // called.
                                    ToastUtils.showShortToast(R.string.lib_permision_err);
                                }

                            }
                        });
                    } else if (uiInterface2 != null) {
                        uiInterface2.canStartActivity(clz, context, tag, new UiInterface2.UiInterface2Re() {
                            @Override
                            public void onNext() {
                                Activity context = uiWeakReference.get();
                                if (context == null || context.isFinishing()) {
                                    return;
                                }
                                start(context, clz);
                            }
                        });
                    } else {
                        start(context, clz);
                    }

                }
            } catch (Exception exception) {
                // Passes the target class and tag, so the error handler knows which launch failed.
                onErre(exception, clz, tag);
            }


        }


        /**
         * While the Fragment is alive it launches instead of the Activity, so a result is
         * delivered to the Fragment's onActivityResult.
         */
        private void start(final Activity context, Class<? extends Activity> clz) {
            Fragment fragment = fmtWeakReference.get();
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            if (fragment != null) {

                if (requestCode != CODE) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    fragment.startActivity(intent);
                }
            } else {

                if (requestCode != CODE) {
                    context.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }


            // The Activity finishes only after the launch call, so the new screen is started from
            // a live context.
            if (canFinish) {
                // A positive delay posts the finish. The Runnable holds the Activity strongly
                // until it runs.
                if (finishDelayMillis > 0) {
                    HanderUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            context.finish();
                        }
                    }, finishDelayMillis);
                } else {
                    context.finish();
                }

            }
        }

        /**
         * The crash is always logged. The UiErreInterface is told only while the Activity is still
         * reachable.
         */
        private void onErre(Exception exception, Class<? extends Activity> clz, String tag) {
            LibCrashHelper.crash(exception);
            Activity context = uiWeakReference.get();
            if (context == null) {
                return;
            }
            change();
            if (uiErreInterface != null) {
                uiErreInterface.startActivityErre(clz, context, tag);
            }
        }
    }


}
