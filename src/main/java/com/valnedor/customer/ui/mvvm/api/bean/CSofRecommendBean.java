package com.valnedor.customer.ui.mvvm.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of community posts, as returned by say.getBaoSayList and say.getBaoSayMyList.
 */
public class CSofRecommendBean {

    public boolean hasNextPage;
    /**
     * Starts empty, so a reply without a list reads as an empty page.
     */
    public List<ListDTO> list = new ArrayList<>();

    public static class ListDTO {
        public Long id;
        public List<String> pictureAddress;
        public String textDesc;
        public String nickName;
        public String createTime;
        public String headPhoto;
        public String custLocation;
        public int lightUpNum;
        public int discussNum;
        /**
         * isDz: liked by the current user; isMy: posted by the current user (shows the delete menu).
         */
        public boolean isDz;
        public boolean isMy;
    }
}
