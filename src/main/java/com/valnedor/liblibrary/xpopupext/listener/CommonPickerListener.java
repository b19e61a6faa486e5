/*
 * Receives the position and text of an item selected in a picker.
 */
package com.valnedor.liblibrary.xpopupext.listener;

public interface CommonPickerListener {
    void onItemSelected(int position,String item);
}
