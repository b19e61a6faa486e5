/*
 * Receives province, city and county from a picker, on each change and on confirm.
 */
package com.valnedor.liblibrary.xpopupext.listener;

import android.view.View;

public interface CityPickerListener {
    void onCityChange(String province, String city, String county);
    void onCityConfirm(String province, String city, String county, View view);
}
