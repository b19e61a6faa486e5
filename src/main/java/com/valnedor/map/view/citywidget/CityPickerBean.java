/*
 * City picker response: code and msg come from BaseBean, and the area tree sits under data.areas
 * as in the sample JSON.
 */
package com.valnedor.map.view.citywidget;

import java.util.List;

public class CityPickerBean extends BaseBean{

    /**
     * data : {"areas":[{"id":43,"parent_id":42,"name":"深圳市","is_hot":1,"children":[{"id":775,"parent_id":43,"name":"南山区","is_hot":1,"children":[{"id":256,"parent_id":775,"name":"智工院区","is_hot":1},{"id":257,"parent_id":775,"name":"西丽","is_hot":1},{"id":258,"parent_id":775,"name":"览海/金色","is_hot":1}]}]}]}
     */

    public DataBean data;

    public static class DataBean {
        public List<AreasBean> areas;
    }
}
