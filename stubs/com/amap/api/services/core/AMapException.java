// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: the checked exception search constructors declare.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
