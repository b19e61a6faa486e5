/*
 * Plain holder of a role, an announcement text, and a company icon and name.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

public class GroupAnnouncementBean {

    public String role;
    public String announcement;
    public String compIcon;
    public String compName;
}
