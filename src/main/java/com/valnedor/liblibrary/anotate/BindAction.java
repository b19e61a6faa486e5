/*
 * A class annotation read by getActionConfig to build the title bar; zero colors and images fall
 * back to library defaults, and subclasses inherit it.
 */
package com.valnedor.liblibrary.anotate;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindAction {
	boolean actionNead() default false;
	int actionBackground() default 0;
	int actionBackImage() default 0;
	int actionTitle() default 0;
	int actionTitleColor() default 0;
	int actionRightTxt() default 0;
	int actionRightTxtColor() default 0;
	int actionRightImage() default 0;
}
