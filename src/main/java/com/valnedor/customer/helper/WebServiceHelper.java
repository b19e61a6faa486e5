/*
 * Lazily created singleton that relays service codes to at most one registered
 * OnWebServiceCallback.
 */
package com.valnedor.customer.helper;

public class WebServiceHelper implements OnWebServiceCallback {

    private static WebServiceHelper webServiceHelper;

    public static WebServiceHelper get() {
        if (webServiceHelper == null) {
            synchronized (WebServiceHelper.class) {
                if (webServiceHelper == null) {
                    webServiceHelper = new WebServiceHelper();
                }
            }
        }
        return webServiceHelper;
    }

    private OnWebServiceCallback onWebServiceCallback;

    public void setOnWebServiceCallback(OnWebServiceCallback onWebServiceCallback) {
        // Replaces any earlier listener, and passing null stops delivery.
        this.onWebServiceCallback = onWebServiceCallback;
    }

    @Override
    public void webServiceCallback(String servicecode) {
        // With no listener set, the service code is dropped.
        if (onWebServiceCallback != null)
            onWebServiceCallback.webServiceCallback(servicecode);
    }
}
