/*
 * Serializable user page data with profile strings, scores held as floats and strings, and a card
 * flag. It also has a banner list and a MyGraListBean list, and both lists start empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//用户首页实体
public class CUserBean implements Serializable {

    public String actXcxPage;
    public float aCount;
    public String boomScore;
    public boolean hasOutDateCard;
    public String headUrl;
    public String weiyuePercent;
    public String star;
    public float boomScorePercent;
    public String nickName;
    public List<BannerListDTO> bannerList = new ArrayList<>();
    public List<MyGraListBean> userGraVoList = new ArrayList<>();

    /**
     * Each banner pairs an int act id with an image url and a page string.
     */
    public static class BannerListDTO {

        public int actId;
        public String bannerUrl;
        public String xcxPage;
    }

}
