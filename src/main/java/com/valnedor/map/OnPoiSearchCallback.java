/*
 * Callback receiving the converted POI search results as one list.
 */
package com.valnedor.map;

import com.valnedor.map.bean.PoiSerchBean;

import java.util.List;

public interface OnPoiSearchCallback {

    /****
     * Poi搜索回调
     * @param list
     */
    void onPoiSearch(final List<PoiSerchBean> list);
}
