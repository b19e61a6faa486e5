package com.valnedor.map.view.citywidget;

import android.text.TextUtils;

/**
 * One entry of the city list. Two cities with the same name are equal, so the same name read
 * twice (as an area and as a child) is listed once.
 */
public class City {
    private int id;
    private String name;
    /**
     * 全拼, 小写无空格, 用于排序和分组
     */
    private String pinyin;
    private boolean hot;

    public City(int id, String name, String pinyin, boolean hot) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof City))
            return false;
        return TextUtils.equals(name, ((City) obj).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
