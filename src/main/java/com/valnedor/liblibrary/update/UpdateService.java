/*
 * Background service that runs one download at a time and turns UpdateTask events into
 * notifications, progress callbacks and an install request. onCreate prepares NotifyManager and
 * registers with UpdateManager, which immediately calls startUpdate with the stored Build. isStart
 * blocks a second task until onComplite or onErre clears it. After an error, a network-up event
 * re-registers the service so the stored Build downloads again.
 */
package com.valnedor.liblibrary.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valnedor.liblibrary.internet.NetWorkUtils;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.io.File;

public class UpdateService extends Service implements UpdateListener, UpdateCallback, NetWorkUtils.NetWorkCallback {
    /**
     * Checked before each notification call; progress listeners are still called when it is false.
     */
    private boolean canNotify = true;
    private boolean isUpdateErre;
    private boolean isStart;


    @Override
    public void onCreate() {
        super.onCreate();
        // Reset before registering, because setUpdateCallback below calls startUpdate, which
        // refuses to run while isStart is true.
        isStart = false;
        // Creates the NotifyManager singleton, and with it the notification channel, before any
        // download event needs it.
        NotifyManager.getManager(this);
        UpdateManager.get().setUpdateCallback(this);
        NetWorkUtils.addNetWorkCallback(this);
        Log.d("UpdateService","onCreate");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkUtils.removeNetWorkCallback(this);
        // Unregistering makes UpdateManager start the service again for the next update instead of
        // calling this destroyed instance.
        UpdateManager.get().setUpdateCallback(null);
    }

    private void notification() {
        if (!canNotify) {
            return;
        }
        NotifyManager.getManager(this).showUpgradeNotify(this, 0, true, UpdateManager.get().getBuild().notifiIcon);
    }

    /**
     * 设置进度
     */
    private void setProgress(int progress) {
        if (UpdateManager.get().getBuild().processListener != null) {
            UpdateManager.get().getBuild().processListener.uodateProgress(progress);
        }
        if (!canNotify) {
            return;
        }
        NotifyManager.getManager(this).showUpgradeNotify(this, progress, false, UpdateManager.get().getBuild().notifiIcon);
    }

    @Override
    public void onStart(int length) {
        isStart = true;
        notification();
    }

    /**
     * 下载中
     *
     * @param ratio 进度
     */
    @Override
    public void onDownLoad(float ratio, int all_size) {
        // For example, a ratio of 0.756 becomes 75 because the cast truncates.
        setProgress((int) (ratio * 100));
    }

    @Override
    public void updateSpeed(String speed) {
    }

    /**
     * 成功
     *
     * @param file 文件
     */
    @Override
    public void onSucess(File file, Build build) {
        // Clearing the error flag stops netWorkChange from restarting a download that has already
        // finished.
        isUpdateErre = false;
        installApk(file);
        if (!canNotify) {
            return;
        }
        NotifyManager.getManager(this).showUpgradeNotify(this, 100, false, UpdateManager.get().getBuild().notifiIcon);
    }

    /**
     * 错误
     *
     * @param erre 消息
     */
    @Override
    public void onErre(String erre) {
        ToastUtils.showShortToast(erre);
        isUpdateErre = true;
        isStart = false;
        NotifyManager.getManager(this).cancel();
    }

    @Override
    public void onComplite() {
        isStart = false;
    }

    @Override
    public void startUpdate(Build build) {
        // A request during an active download only shows a toast and is dropped.
        if (isStart) {
            ToastUtils.showShortToast("下载中...请稍后...");
            return;
        }
        if (build == null) {
            return;
        }
        isStart = true;
        new UpdateTask(build, this).start();
    }

    private void installApk(File file) {
        UpdateManager.get().installApk(this, file);
    }

    @Override
    public void netWorkChange(boolean hasNet) {
        // Restarts only when the last attempt failed, the network is back and no task is running.
        // Re-registering replays UpdateManager's stored Build into startUpdate.
        if (isUpdateErre) {
            if (hasNet) {
                if (!isStart) {
                    UpdateManager.get().setUpdateCallback(this);
                }
            }
        }
    }
}
