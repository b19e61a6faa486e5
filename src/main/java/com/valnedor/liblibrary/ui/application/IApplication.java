/*
 * Contract for app setup: an init step and a debug-or-release flag.
 */
package com.valnedor.liblibrary.ui.application;

public interface IApplication {

    /**
     * 初始化
     */
    void init();

    /**
     * 当前是属于开发状态还是发布版本
     */
    boolean isDebug();

}
