/*
 * Enumerates the failure codes passed to FileSaveCallback.saveErre.
 */
package com.valnedor.liblibrary.utils.file;

public enum FileCode {
    CODE_NO_PERMISSTION,     //无写入SD卡权限
    CODE_EXCEPTION          //特殊情况
}
