/*
 * Maps layout ids, layout tags and binding ids to binding objects and names for the data binding
 * runtime, and lists the mappers of other modules. The layout table here is empty, so
 * getDataBinder returns null for every layout id and getLayoutId returns 0 for every tag. The only
 * binding name known is "_all" at id 0. collectDependencies returns fourteen mappers from other
 * modules, which the runtime can consult for the layouts those modules define.
 */
package com.valnedor.customer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the table is empty, so every call
    // returns null here before the tag is read.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view.getTag();
    // Reached only for a known layout id; a bound root view must carry its layout tag, so a
    // missing tag fails loudly rather than returning null.
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; a null or empty array returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // 0 stands for "no layout for this tag"; the Integer is unboxed only when the map holds the
    // tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 14 equals the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valnedor.calender.DataBinderMapperImpl());
    result.add(new com.valnedor.card.DataBinderMapperImpl());
    result.add(new com.valnedor.customer.hxim.DataBinderMapperImpl());
    result.add(new com.valnedor.drawerlibrary.DataBinderMapperImpl());
    result.add(new com.valnedor.imageloader.DataBinderMapperImpl());
    result.add(new com.valnedor.liblibrary.DataBinderMapperImpl());
    result.add(new com.valnedor.library.DataBinderMapperImpl());
    result.add(new com.valnedor.loading.DataBinderMapperImpl());
    result.add(new com.valnedor.map.DataBinderMapperImpl());
    result.add(new com.valnedor.pay.DataBinderMapperImpl());
    result.add(new com.valnedor.qinu.DataBinderMapperImpl());
    result.add(new com.valnedor.xupdate.DataBinderMapperImpl());
    result.add(new com.hyphenate.easeui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    static {
    }
  }
}
