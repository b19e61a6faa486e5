package com.valnedor.customer.ui.service;

public interface SocketCallback {
    void socketType(String socketType);
}
