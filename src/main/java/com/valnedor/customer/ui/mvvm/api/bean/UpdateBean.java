/*
 * Describes an available update: version, download link, a needed flag that defaults to false, two
 * check strings and notes.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public String updateVersion;
    public String updateUrl;
    public boolean needUpdate=false;
    public String md5;
    public String checkCode;
    public String updateContent;
}
