package com.valnedor.liblibrary.ui.application;

import android.app.Application;

/**
 * 基础的Application
 */
public abstract class IBaseApplication extends Application implements IApplication {



}
