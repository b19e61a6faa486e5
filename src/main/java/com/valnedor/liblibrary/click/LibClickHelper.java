/*
 * Keeps one interceptor per concrete class in a static map and, when a wrapped click listener
 * reports a click, passes the view to every registered interceptor in HashMap iteration order.
 */
package com.valnedor.liblibrary.click;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class LibClickHelper {

    /**
     * Keyed by runtime class, so adding a second instance of the same class replaces the first.
     */
    private static Map<Class<? extends LibOnClickInterceptor>, LibOnClickInterceptor> uiInterfaceMap = new HashMap<>();

    public static void addClickInterface(LibOnClickInterceptor uiInterface) {
        change();
        uiInterfaceMap.put(uiInterface.getClass(), uiInterface);
    }

    static void onClick(View view){
        change();
        if(!uiInterfaceMap.isEmpty()) {
            for (Map.Entry<Class<? extends LibOnClickInterceptor>, LibOnClickInterceptor> entry : uiInterfaceMap.entrySet()) {
                entry.getValue().onClick(view);
            }
        }
    }

    private static void change(){
        if(uiInterfaceMap == null)
            uiInterfaceMap = new HashMap<>();
    }
}
