/*
 * Marks a field for bindView; the default 0 means the id is looked up by field name.
 */
package com.valnedor.liblibrary.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
	int value() default 0;
}
