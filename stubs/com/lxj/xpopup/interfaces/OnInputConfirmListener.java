// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: receives the text typed into an input-confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
