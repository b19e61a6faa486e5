/*
 * Picks the permission view class for getPermissionView, which falls back to LibPermissionView
 * when it is absent or cannot be created.
 */
package com.valnedor.liblibrary.anotate;

import com.valnedor.liblibrary.ui.permission.PermissonView;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPermission {
	Class<? extends PermissonView> value();
}
