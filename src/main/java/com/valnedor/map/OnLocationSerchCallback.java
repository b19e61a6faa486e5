package com.valnedor.map;

/**
 * On each move: serchAddressStart once, then searchStart, then searchEnd with the result.
 */
public interface OnLocationSerchCallback {
    /****
     * 地址搜索成功
     * @param buildName
     * @param city
     * @param lat
     * @param lon
     * @param detailName 详细的地址
     */
    void searchEnd(final String buildName, final String city, final double lat, final double lon, final String detailName);

    /*****
     * 搜索开始
     */
    void searchStart();

    /*****
     * 查询地址开始
     */
    void serchAddressStart();
}
