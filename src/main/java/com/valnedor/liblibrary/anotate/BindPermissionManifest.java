/*
 * Lists the permission strings that getPermissionMenifest returns; it returns null when the
 * annotation is absent.
 */
package com.valnedor.liblibrary.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPermissionManifest {
	String[] value();
}
