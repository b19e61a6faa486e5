/*
 * Main screen that hosts MainFragment in R.id.container, starts an update check with UpdateHelper
 * and keeps WebSocketService running. The activity registers itself with SocketHelper as a
 * callback in initClick and removes itself in onDestroy. socketType ignores every message it
 * receives. Each onStart schedules a check two seconds later that starts the service only if it is
 * not already running, and back exits the whole app.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.valnedor.customer.Interface.fragment.MainFragment;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper;
import com.valnedor.customer.helper.UpdateHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.service.SocketCallback;
import com.valnedor.customer.ui.service.SocketHelper;
import com.valnedor.customer.ui.service.WebSocketService;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.AppHelper;
import com.valnedor.liblibrary.ui.AppManager;
import com.gyf.barlibrary.ImmersionBar;
import com.weikaiyun.fragmentation.SupportHelper;

@BindLayout(R.layout.a_activity_main_main)
@BindActivityInit(ActivityInitHelper.class)
public class CHomeActicity extends HXBaseActivity implements SocketCallback {
    private UpdateHelper updateHelper;
    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        initHomeFragment();
    }

    private void initHomeFragment() {
        // The fragment manager may already hold a MainFragment restored after recreation; the
        // lookup prevents stacking a second one into the container.
        MainFragment podFragment = SupportHelper.findFragment(getSupportFragmentManager(), MainFragment.class);
        if (podFragment == null) {
            loadRootFragment(R.id.container, new MainFragment());
        }
        updateHelper = new UpdateHelper(App.getAppContext());
        updateHelper.uodate(null,true);
    }




    @Override
    protected void initClick() {
        super.initClick();
        // Paired with the removal in onDestroy, so the helper holds this activity only while it is
        // alive.
        SocketHelper.get().addSocketCallback(this);

    }

    @Override
    protected void onDestroy() {
        SocketHelper.get().removeSocketCallback(this);
        super.onDestroy();
    }

    @Override
    public void socketType(String message) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("WebSocketService", "进mainactuvity onStart方法");
        // The Handler is created on the main thread, so the check runs there 2000 ms later, even
        // if the activity has stopped meanwhile. Every onStart posts another check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service is found by its fully qualified class name as a string, so renaming
                // or moving WebSocketService requires changing this literal.
                boolean b = AppHelper.isServiceRunning(CHomeActicity.this, "com.valnedor.customer.ui.service.WebSocketService");

                if (!b){
                    Log.i("WebSocketService", "onStart方法 service 不在运行");
                    //启动service，代表启动socket服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0+
                        startForegroundService(new Intent(CHomeActicity.this, WebSocketService.class));
                    } else {
                        startService(new Intent(CHomeActicity.this, WebSocketService.class));
                    }
                }
            }
        },2000);

    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    public void onBackPressedSupport() {
        // Back never pops this screen; it hands the activity to AppManager to exit the app.
        AppManager.get().ExitApp(CHomeActicity.this);
    }
}
