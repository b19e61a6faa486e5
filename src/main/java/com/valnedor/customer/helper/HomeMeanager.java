/*
 * Lazily created, process-wide holder for the current CHomeData, using double-checked locking so
 * that only one instance is built.
 */
package com.valnedor.customer.helper;

import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.liblibrary.utils.GsonUtils;

public class HomeMeanager {

    private static HomeMeanager homeMeanager;

    public static HomeMeanager get() {
        if (homeMeanager == null) {
            synchronized (HomeMeanager.class) {
                if (homeMeanager == null) {
                    homeMeanager = new HomeMeanager();
                }
            }
        }
        return homeMeanager;
    }

    private CHomeData cHomeData;

    public CHomeData getcHomeData() {
        return cHomeData;
    }

    public void setcHomeData(CHomeData cHomeData) {
        // Stores the object parsed back from its JSON form through GsonUtils, not the reference
        // the caller passed in.
        this.cHomeData = GsonUtils.fromJson(GsonUtils.toJson(cHomeData), CHomeData.class);
    }
}
