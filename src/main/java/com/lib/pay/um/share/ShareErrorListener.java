/*
 * Called with the target and the cause, possibly null, on failure.
 */
package com.lib.pay.um.share;

public interface ShareErrorListener {
    void onShareError(ShareEnue shareType, Throwable throwable);
}
