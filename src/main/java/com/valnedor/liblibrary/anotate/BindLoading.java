/*
 * Picks the loading dialog class for getLoadingView; when it is missing or cannot be created,
 * LibLoadingDialogView is used instead.
 */
package com.valnedor.liblibrary.anotate;

import com.valnedor.liblibrary.ui.loading.LoadingDialogView;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindLoading {
	Class<? extends LoadingDialogView> value();
}
