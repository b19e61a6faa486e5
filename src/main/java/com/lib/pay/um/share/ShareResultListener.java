/*
 * Called with the ShareEnue target when a share reports success.
 */
package com.lib.pay.um.share;

public interface ShareResultListener {
    void onShareResult(ShareEnue shareType);
}
