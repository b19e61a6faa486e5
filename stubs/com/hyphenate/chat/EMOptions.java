// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): client options; only the flags the in-memory stand-in honours are kept.
package com.hyphenate.chat;

public class EMOptions {
    private boolean deleteMessagesAsExitGroup = true;

    /** When true (the default), leaving or losing a group also deletes its conversation. */
    public boolean isDeleteMessagesAsExitGroup() {
        return deleteMessagesAsExitGroup;
    }
}
