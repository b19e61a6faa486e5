/*
 * Lists the five platforms a share can be sent to, one constant each.
 */
package com.lib.pay.um.share;

/**
 * 分享平台
 */
public enum ShareEnue {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
