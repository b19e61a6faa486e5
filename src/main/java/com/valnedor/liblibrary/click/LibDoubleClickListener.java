/*
 * Wraps a click listener: each click first goes to the interceptors registered with
 * LibClickHelper, whose exceptions are swallowed, then to the wrapped listener unless
 * Utils.isFastClick reports a rapid repeat. An exception from the wrapped listener is rethrown
 * when LibUtils allows it, otherwise passed to LibCrashHelper and then to crash.
 */
package com.valnedor.liblibrary.click;

import android.view.View;

import com.valnedor.liblibrary.crash.LibCrashHelper;
import com.valnedor.liblibrary.utils.LibUtils;
import com.valnedor.liblibrary.utils.Utils;

import java.util.Calendar;

/**
 * Description : 重复点击监听
 */
public class LibDoubleClickListener implements View.OnClickListener {

    private View.OnClickListener clickListener;

    public LibDoubleClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final View v) {
        try {
            LibClickHelper.onClick(v);
        } catch (Exception ignored) {}

        try {
            if(clickListener != null) {
                if (!Utils.isFastClick()) {
                    clickListener.onClick(v);
                }
            }
        } catch (Exception e) {
            if (LibUtils.isCanThrowException()) {
                throw e;
            } else {
                LibCrashHelper.crash(e);
                try {
                    crash(e);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 重复点击 忽略亚秒级
     * @return 是否是快速点击
     */
    private boolean isDoubleClick(final View v){
        final long time1 = Calendar.getInstance().getTimeInMillis();
        final Object obj = v.getTag(v.getId());
        final long time = obj == null ? 0 : (long) obj;
        v.setTag(v.getId(), time1);
        return (time1 - time < 250);
    }

    /**
     * Does nothing here; a subclass can override it to receive exceptions the wrapped listener
     * threw, after LibCrashHelper has seen them.
     */
    public void crash(Exception e) {

    }

}
