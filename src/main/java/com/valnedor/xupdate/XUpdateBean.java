/*
 * Gson target for the update server's reply: msg and code at the top level, plus a DataBean whose
 * statusCode, statusDesc, content, itemExt3 and md5 CustomUpdateParser maps into an UpdateEntity.
 */
package com.valnedor.xupdate;

import java.io.Serializable;

/**
 * @Description: 容器
 */
public class XUpdateBean implements Serializable {

    public String msg;
    public DataBean data;
    public String code;


    public static class DataBean {

        public String itemExt1;
        public String itemExt2;
        public String itemExt3;
        public String md5;
        public String statusCode;
        public String statusDesc;
        public String content;
        public String useragent;
        public String versionCode;
        public int id;
    }
}
