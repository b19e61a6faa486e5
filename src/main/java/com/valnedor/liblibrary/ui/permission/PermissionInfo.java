/*
 * Holds a pending request's callback while its system result is awaited.
 */
package com.valnedor.liblibrary.ui.permission;

/**
 * function: 权限的管理
 */
class PermissionInfo {
    PermissionCallback callback;
    int tag;
}
