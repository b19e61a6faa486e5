/*
 * Value object for a circular area around a business, given by centre latitude and longitude, a
 * radius, and the business id and name. equals and hashCode use the same six fields: latitude,
 * longitude, radius, id, name and itemExt3. needPoint is left out of both, so two beans that
 * differ only in that flag count as equal.
 */
package com.valnedor.map.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class CircleBusinessBean implements Serializable {
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 半径
     */
    public double radius;

    /**
     * 商家id
     */
    public String id;

    /**
     * 商家名称
     */
    public String name;

    public String itemExt3;

    public boolean needPoint;

    /**
     * Doubles are compared with Double.compare rather than ==, so two NaN values count as equal
     * and 0.0 and -0.0 do not. This matches the boxed Double hashing in hashCode. TextUtils.equals
     * treats two null strings as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        CircleBusinessBean circleBusinessBean = (CircleBusinessBean) obj;

        if (Double.compare(circleBusinessBean.latitude, latitude) != 0)
            return false;
        if (Double.compare(circleBusinessBean.longitude, longitude) != 0)
            return false;
        if (Double.compare(circleBusinessBean.radius, radius) != 0)
            return false;
        if(!TextUtils.equals(id, circleBusinessBean.id))
            return false;
        if(!TextUtils.equals(name, circleBusinessBean.name))
            return false;
        return TextUtils.equals(itemExt3, circleBusinessBean.itemExt3);
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, radius, id, name, itemExt3);
    }
}
