/*
 * Names an init class that getActivityInit creates with newInstance, so that class needs an
 * accessible no-argument constructor.
 */
package com.valnedor.liblibrary.anotate;

import com.valnedor.liblibrary.ui.act.ActivityCommentInit;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindActivityInit {
	Class<? extends ActivityCommentInit> value();
}
