/*
 * Serializable tree three levels deep: a shop type holds a list of occupation groups, and each
 * group holds a list of grade entries. Neither list is initialised, so both are null until
 * assigned.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class PrifessionParentBean implements Serializable {

    public String shopType;
    /**
     * OccsBean here is the nested class below, not the top-level OccsBean in this package.
     */
    public List<OccsBean> occs;

    public static class OccsBean implements Serializable {

        public String occName;
        /**
         * A String at this level, while each GrasBean has a boolean isPieceHotelRoomWork.
         */
        public String pieceHotelRoomWork;
        public List<GrasBean> gras;

        public static class GrasBean implements Serializable {

            public int id;
            public boolean isPieceHotelRoomWork;
            public int occId;
            public String occName;
            public String graName;
            public String graIcon;
            /**
             * Range split across types: salaryFrom is an int and salaryTo a String, the same as in
             * PrifessionBean.
             */
            public int salaryFrom;
            public String salaryTo;
            public String checkInfo;
            public String itemExt1;
            public String itemExt2;
            public String itemExt3;
            public String isDelete;
            public String priceStr;
        }
    }
}
