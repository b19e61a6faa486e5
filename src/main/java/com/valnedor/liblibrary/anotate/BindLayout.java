/*
 * Gives a class its layout id; getLayoutId returns 0 when it is absent.
 */
package com.valnedor.liblibrary.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLayout {
	int value();
}
