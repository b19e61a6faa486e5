// Stand-in for UMeng Share's UMMin (com.umeng.socialize.media), which no registry serves: a WeChat mini-program card to share, with its fallback web page url.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String webPageUrl) {
        super(webPageUrl);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
