/*
 * Serializable record of a shop as it is shown on the map. It holds identity, owner, position,
 * address, licence and ID-card details, plus display flags and bubble text. Equality and hashing
 * look only at id, so a set or map keyed by ShopBean keeps one entry per shop id. Name, position
 * and flags play no part in that.
 */
package com.valnedor.map.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
    public int markerId;
    /**
     * 【商家model】--商家ID
     */
    public Long id;
    /**
     * 用户主键
     **/
    public int userId;
    /**
     * 【商家model】--商家名称
     **/
    public String compName;
    /**
     * 经度
     **/
    public double compLongitude;
    /**
     * 纬度
     **/
    public double compLatitude;
    /**
     * 地址
     **/
    public String compAddress;
    public String itemExt1;
    public Object itemExt2;
    public Object itemExt3;
    /**
     * 商户类型
     */
    public int shoptypeId;
    /**
     * 经营范围
     */
    public String businessIds;
    public Object imageId;
    public Object personId;
    /**
     * 商户管理列表
     */
    public Object managerIds;
    /**
     * 营业执照
     */
    public Object compLicenseUrl;
    /**
     * 商户联系人
     */
    public Object compContacter;
    /**
     * 商户移动号码
     */
    public Object compMobile;
    /**
     * 终端编码
     */
    public Object compDeviceCode;
    /**
     * 创建时间
     **/
    public String createtime;
    /**
     * 修改时间
     **/
    public String updatetime;
    /**
     * 用户登录标识
     */
    public String userRole;

    /**
     * 身份证号
     */
    public String cardNumber;

    /**
     * 身份证姓名
     */
    public String cardName;

    /**
     * 身份证性别
     */
    public Object cardSex;

    /**
     * 身份证民族
     */
    public Object cardNation;

    /**
     * 身份证地址
     */
    public Object cardAddress;

    public boolean blackIcon;

    public boolean canNotify;

    public String bubbleTip;

    /**
     * Two beans are equal when their Long ids are equal by value. Beans that differ in every other
     * field still match, so an updated copy of a shop replaces the old one as a key.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShopBean) {
            return id.equals(((ShopBean) obj).id);
        }
        return false;
    }

    /**
     * A null id hashes to 0. Otherwise the Long's own hash is used, so beans with equal ids always
     * share a hash, as equals requires.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
