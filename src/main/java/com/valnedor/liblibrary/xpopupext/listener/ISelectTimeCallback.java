/*
 * Called with no arguments whenever the selected time changes.
 */
package com.valnedor.liblibrary.xpopupext.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
