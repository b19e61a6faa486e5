/*
 * Single no-argument notification hook that TimeHelper both implements and relays to its
 * listeners.
 */
package com.valnedor.customer.ui.service.time;

public interface TimeCallback {
    void timeChange();
}
