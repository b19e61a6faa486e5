/*
 * One selectable complaint reason: an int id, a text and a flag that starts false.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class ComplaintsListBean  implements Serializable {

    public int id;
    public String desc;
    public boolean isChack=false;
}
