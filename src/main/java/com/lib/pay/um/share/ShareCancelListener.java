/*
 * Called with the ShareEnue target when a share is cancelled.
 */
package com.lib.pay.um.share;

public interface ShareCancelListener {
    void onShareCancel(ShareEnue shareType);
}
