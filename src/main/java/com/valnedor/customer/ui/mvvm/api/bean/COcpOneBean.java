/*
 * Serializable gra record with a name, description, icon and id, plus a list of extract items.
 * Each item holds a question with text, type, options and a done flag, and it also keeps a list of
 * selected EasyPhotos Photo objects.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class COcpOneBean implements Serializable {

    public String graName;
    public String graDesc;
    public String graIcon;
    public int graId;
    public List<GraExtractListDTO> graExtractList;

    /**
     * Local selection state, false until set, and separate from the question data below.
     */
    public boolean isChecked = false;

    public static class GraExtractListDTO {

        public int questionCategoryId;
        public String title;
        public String desc;
        public String type;
        public String data0;
        public long questionId;
        public String problem;
        public boolean isOK = false;

        /**
         * Starts as an empty ArrayList, so photos can be appended without a null check.
         */
        public ArrayList<Photo> mSlectphotos = new ArrayList<>();

        public List<OptionContentDTO> optionContent;

        public static class OptionContentDTO {

            public String sign;
            public String val;
            public boolean isChecked = false;

        }
    }
}
