package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardBean implements Serializable {


    /**
     * cardPicUrl : wx内部id
     * jzkPicUrl : wx内部id
     * workPicUrl : wx内部id
     * hesuanPicUrl : wx内部id
     * jkzToTime : 证件到期日期
     * cardToTime : 身份证到期日期
     * hesuanToTime : 核酸到期日期
     */

    public String sex;
    public int age;
    public long userId;
    public String cardPicUrl;
    public String jzkPicUrl;
    public String workPicUrl;
    public String hesuanPicUrl;
    public boolean workFaceChecking;
    /**
     * Expiry dates are kept as Strings; parse them before any date comparison.
     */
    public String jkzToTime;
    public String cardToTime;
    public String hesuanToTime;
    /**
     * Starts empty, so iteration needs no null check unless reset.
     */
    public List<YimiaoListDTO> yimiaoList = new ArrayList<>();

    public static class YimiaoListDTO {
        /**
         * yimiaoUrl : wx 内部id
         * yimiaoDateStr : 针次
         */

        public String yimiaoUrl;
        public String yimiaoDateStr;
    }
}
