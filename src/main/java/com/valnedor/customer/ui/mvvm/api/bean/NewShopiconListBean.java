/*
 * Serializable holder of two lists, both starting empty: graList entries and compList entries.
 * compList reuses ShopiconListBean for its items.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewShopiconListBean implements Serializable {

  public List<GraListDTO> graList = new ArrayList<>();
  public List<ShopiconListBean> compList = new ArrayList<>();

  public static class GraListDTO {
      /**
       * A long here, while MyGraListBean uses an int for graId.
       */
      public long graId;
      public String graName;
  }


}
