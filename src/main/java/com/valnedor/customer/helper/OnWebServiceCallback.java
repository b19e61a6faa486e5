/*
 * Listener for a service code string, relayed through WebServiceHelper.
 */
package com.valnedor.customer.helper;

public interface OnWebServiceCallback {
    void webServiceCallback(String servicecode);
}
