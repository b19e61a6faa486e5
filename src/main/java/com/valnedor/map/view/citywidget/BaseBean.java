/*
 * Status fields shared by response beans; they start as code 0 and an empty msg.
 */
package com.valnedor.map.view.citywidget;

public class BaseBean {
    /**
     * code : 1
     * msg :
     * data : []
     */

    public int code = 0;
    public String msg = "";
}
