/*
 * Copies a string to the system clipboard as one plain-text item. It gets the clipboard service
 * from the context held by LibUtils and does nothing when no service is returned.
 */
package com.valnedor.liblibrary.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valnedor.liblibrary.utils.LibUtils;

public class CoppyHelper {
    public static void copyTxt(String txt) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) LibUtils.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("Label", txt);

        // 把数据集设置（复制）到剪贴板
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
        }
    }
}
