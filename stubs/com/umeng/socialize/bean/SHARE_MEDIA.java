// Stand-in for UMeng Share's SHARE_MEDIA (com.umeng.socialize.bean), which no registry serves: the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA;

    public String getName() {
        return name();
    }
}
