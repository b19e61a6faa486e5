package com.valnedor.liblibrary.mvvm;

/**
 *  类说明：模块实现类的基类
 *
 *  在模块接口上用 {@link ProxyTarget} 指向它的实现类，实现类中与接口同名同参的方法
 *  返回 Observable，由 {@link ModuleDelegate} 包装成 {@link ModuleCall}。
 */
public abstract class BaseModuleImpl {
}
