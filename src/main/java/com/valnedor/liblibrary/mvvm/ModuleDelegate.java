package com.valnedor.liblibrary.mvvm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 *  类说明：模块代理
 *
 *  getModule 返回接口的动态代理：调用接口方法时，执行 {@link ProxyTarget} 所指实现类中
 *  同名同参的方法，并把它返回的 Observable 包装成 {@link ModuleCall}。
 */
public class ModuleDelegate {
    private final Map<Class<?>, Object> modules = new HashMap<>();
    private final List<ModuleCall<?>> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends BaseModule> T getModule(Class<T> tClass) {
        Object module = modules.get(tClass);
        if (module == null) {
            ProxyTarget target = tClass.getAnnotation(ProxyTarget.class);
            if (target == null) {
                throw new IllegalArgumentException("not have @ProxyTarget in " + tClass);
            }
            final BaseModuleImpl impl;
            try {
                impl = target.value().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            module = Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(impl, args);
                    }
                    Object result;
                    try {
                        result = impl.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(impl, args);
                    } catch (InvocationTargetException e) {
                        result = Observable.error(e.getCause());
                    }
                    ModuleCall<?> call = new ModuleCall<>((Observable<?>) result);
                    synchronized (calls) {
                        calls.add(call);
                    }
                    return call;
                }
            });
            modules.put(tClass, module);
        }
        return (T) module;
    }

    /**
     * 取消全部模块的请求
     */
    public void cancelAll() {
        synchronized (calls) {
            for (ModuleCall<?> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
