package com.valnedor.map;

/**
 * Receives the city and the detailed address of a location fix.
 */
public interface OnLocationCallback {

  /****
   * 定位获取地址和经纬度
   * @param province 省
   * @param Lat   纬度
   * @param Lon   经度
   * @param detailName 街道+门牌号名称
   */
  void locationSuccessDetailed(final String province,final double Lat,final double Lon, final String detailName);

  /****
   * 定位成功
   * @param locationCity  城市
   */
  void locationSuccess(final String locationCity);
}
