/*
 * Serializable three-level tree. A nature and its description hold shop types, and each shop type
 * holds occ entries with ids, icon, text, pictures and a flag.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class CGraListBean implements Serializable {

    public String nature;
    public String natureDesc;
    public List<ShopTypeListDTO> shopTypeList;

    public static class ShopTypeListDTO implements Serializable {

        public long shopTypeId;
        public String shopName;
        public String shopIcon;
        public List<OccListDTO> occList;

        public static class OccListDTO implements Serializable {

            public long graId;
            /**
             * Repeats the parent's shop type id, so an entry can name its shop type without a
             * reference to the parent object.
             */
            public long shopTypeId;
            public long occId;
            public String occName;
            public String occIcon;
            public String textDesc;
            public List<String> pictureDesc;
            /**
             * Starts false when not set.
             */
            public boolean interested = false;
        }
    }
}
