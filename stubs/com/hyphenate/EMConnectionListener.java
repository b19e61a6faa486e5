// Stand-in for the Hyphenate IM SDK (com.hyphenate): listener told when the in-memory client logs in (connected) or out (disconnected).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
