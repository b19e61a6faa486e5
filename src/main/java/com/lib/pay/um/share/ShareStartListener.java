/*
 * Called with the ShareEnue target when a share begins.
 */
package com.lib.pay.um.share;

public interface ShareStartListener {
    void onShareStart(ShareEnue shareType);
}
