/*
 * Holds the service endpoints. The API and socket origins come from system properties with
 * built-in defaults, and the socket and request base URLs are built from them once when the class
 * loads. The agreement document links are fixed and do not change with the properties.
 */
package com.valnedor.customer.ui.mvvm.api;

public final class ApiUrl {

    /**
     * 接口服务地址（协议+主机），设置项 api.origin 可以改写
     */
    private static final String ORIGIN = System.getProperty("api.origin", "https://api.service.example");

    /**
     * 推送通道地址（协议+主机），设置项 socket.origin 可以改写，默认同 api.origin
     */
    private static final String SOCKET_ORIGIN = System.getProperty("socket.origin", ORIGIN);

    /**
     * Socket 地址
     */
    public static final String SOCKET_URL_WS = SOCKET_ORIGIN.replaceFirst("^https?", "ws") + "/v4socket/websocket/socketHandler/";
    public static final String SOCKET_URL_WSS = SOCKET_ORIGIN.replaceFirst("^http", "ws") + "/v4socket/websocket/socketHandler/";


    /**
     * 接口路由
     */
    public static final String router = "api/router";

    /**
     * 网络请求根地址
     */
    public static final String del_url = ORIGIN + "/v4app/";
    /**
     * 用户协议地址
     */
    public static final String URL_YONG_HU_XIE_YI = "http://static.service.example/v4static/agreement/user-agreement.pdf";
    /**
     * 隐私协议地址
     */
    public static final String URL_YIN_SI_ZHENG_CE = "http://static.service.example/v4static/agreement/privacy-policy.pdf";
    /**
     * 社区公约地址
     */
    public static final String URL_SQGY = "http://static.service.example/v4static/agreement/community-convention.pdf";

    /**
     * 行为准则
     */

    public static final String URL_ZG_XWSZ = "http://static.service.example/v4static/agreement/platform-rules.pdf";


}
