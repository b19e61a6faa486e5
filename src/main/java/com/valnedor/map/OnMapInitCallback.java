/*
 * Callback invoked once the map layout has finished loading.
 */
package com.valnedor.map;

public interface OnMapInitCallback {

    /*****
     * 地图布局加载完毕
     */
    void onInitMap();
}
