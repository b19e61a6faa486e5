/*
 * Serializable answer to whether a contact exists: the hasKf flag, a mini page and its parameter
 * string, and a details object. The details object kfInfo is null until assigned.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

// 是否有专属客服
public class CKfHasBean implements Serializable {

    public boolean hasKf;
    public String miniPage;
    public String miniParam;
    public KfInfoDTO kfInfo;

    public static class KfInfoDTO {

        public String createTime;
        public String distributionType;
        public String email;
        public String innerUserId;
        public String updateTime;
        public String mobile;
        public String avatar;
        public String name;
        public String qrCode;
        public String bizMail;
        public int id;
    }
}
