/*
 * Receives a module's outcome wrapped in a ModuleResult.
 */
package com.valnedor.liblibrary.mvvm;

/**
 *  类说明：模块回调接口
 */

public interface ModuleCallback<T> {

    void onModuleCallback(ModuleResult<T> result);
}
