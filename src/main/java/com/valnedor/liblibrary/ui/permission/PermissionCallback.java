/*
 * Receives true when every requested permission is granted, and false otherwise.
 */
package com.valnedor.liblibrary.ui.permission;

public interface PermissionCallback {
    void callback(boolean hasAllPermission);
}
