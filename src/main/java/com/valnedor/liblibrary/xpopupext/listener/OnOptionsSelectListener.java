/*
 * Receives the three selected option indices of an options picker.
 */
package com.valnedor.liblibrary.xpopupext.listener;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3);
}
