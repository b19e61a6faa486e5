/*
 * Serializable grouping of interest texts, a list of interested shop types with their occ entries,
 * and a list of CGraListBean natures. Both lists start empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CNewGraListBean implements Serializable {

    public String interestedTitle;
    public String interestedMsg1;
    public String interestedMsg2;
    public String occTitle;
    public String occMsg1;
    public List<InterestedOccListDTO> interestedOccList = new ArrayList<>();
    public List<CGraListBean> natures = new ArrayList<>();

    /**
     * Matches CGraListBean.ShopTypeListDTO field for field but is a separate type, so values
     * cannot be passed between them without copying.
     */
    public static class InterestedOccListDTO {

        public long shopTypeId;
        public String shopName;
        public String shopIcon;
        public List<OccListDTO> occList;

        public static class OccListDTO {

            public long graId;
            public long shopTypeId;
            public long occId;
            public String occName;
            public String occIcon;
            public String textDesc;
            public List<String> pictureDesc;
            public boolean interested = false;
        }
    }

}
