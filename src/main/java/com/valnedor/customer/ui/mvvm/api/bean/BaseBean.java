/*
 * Generic response wrapper holding an int code, a message, a typed data payload, an optional tip
 * with a route target and a list of dialog descriptors. isSuccess is the only behavior.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class BaseBean<T>  implements Serializable {

    public int code;
    public String msg;
    public T data;

    public TipRouter tipRouter;

    public List<DialogDTO> dialog;


    /**
     * Returns true only when code is exactly 0, and any other value, negative ones included,
     * counts as failure. An unassigned code also reads as success, because int fields default to
     * 0.
     */
    public boolean isSuccess(){
        return code == 0;
    }

    public static class TipRouter{
        public  String tipLevel;// 提示级别
        public  String tipMsg;// 提示文本
        public String tipTitle;//标题
        public  String routerBtn;// 按钮
        public  String routerView;// 路由页面
        /**
         * Held as a fastjson JSONObject, so route parameters keep an open key-value shape instead
         * of a fixed type.
         */
        public  JSONObject routerParam;// 路由参数
    }

    public static class DialogDTO {
        public String apiMethod;
        public String apiParam;
        public String apiVersion;
        public boolean canDismiss;
        public String createTime;
        public long id;
        public String imgUrl;
        public String webTitle;
        public String webUrl;
    }
}
