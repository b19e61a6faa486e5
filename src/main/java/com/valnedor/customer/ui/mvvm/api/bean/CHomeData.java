/*
 * Serializable home screen payload with contact strings, IM account settings, a live setting, an
 * unread count, page status strings and a support flag. The nested objects baoSay, imConfig and
 * liveConfig are created eagerly, so reading them gives defaults instead of null until they are
 * replaced.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

// 首页数据
public class CHomeData  implements Serializable {

    public BaoSayDTO baoSay = new BaoSayDTO();
    public String kefu_c;
    public ImConfigDTO imConfig = new ImConfigDTO();
    public String kfMobile;// 网页客服电话

    public String actXcxPage;
    public int unReadCount;
    public LiveConfigDTO liveConfig = new LiveConfigDTO();
    public String bottomStatus;

    public String pageGoStatus;

    public boolean supportZfb;

    public String cardName;

    public static class BaoSayDTO implements Serializable {
        /**
         * Also created eagerly, so a chain such as baoSay.userPower.canSend reads false instead of
         * throwing when nothing set it.
         */
        public UserPowerDTO userPower = new UserPowerDTO();

        public static class UserPowerDTO implements Serializable {
            public boolean canSend;
            public boolean canDiscuss;
            public int dynamicNum;
            public boolean canGetDiscuss;
        }
    }

    public static class ImConfigDTO implements Serializable {

        public String imHeadUrl;
        public String imPwd;
        public String imLoginName;
        public boolean onLine;
        public String chatViewTip;
        public String imNickName;
    }

    public static class LiveConfigDTO implements Serializable {

        /**
         * A boxed Boolean, unlike the primitive flags elsewhere, so it starts null, and unboxing
         * it directly throws NullPointerException until a value is set.
         */
        public Boolean canLive;
    }
}
