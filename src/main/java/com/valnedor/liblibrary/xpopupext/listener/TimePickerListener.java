/*
 * Receives the picked Date on each change, and with a view on confirm.
 */
package com.valnedor.liblibrary.xpopupext.listener;

import android.view.View;

import java.util.Date;

public interface TimePickerListener{
    void onTimeConfirm(Date date, View v);
    void onTimeChanged(Date date);
}
