// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: told which list entry the user picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
