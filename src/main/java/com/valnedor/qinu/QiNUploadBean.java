/*
 * Holds the storage key, upload token and data for one Qiniu upload. Each constructor sets key and
 * token plus one or two data forms and leaves the others null. QiNUtil reads file or byteData from
 * it and returns the same bean in its result message.
 */
package com.valnedor.qinu;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * @Description: 七牛上传参数对象
 */
public class QiNUploadBean implements Serializable {

    public String key;
    public String token;
    public File file;
    public Uri uri;
    public byte[] byteData;

    public QiNUploadBean(String key, String token, File file) {
        this.key = key;
        this.token = token;
        this.file = file;
    }

    public QiNUploadBean(String key, String token, byte[] byteData) {
        this.key = key;
        this.token = token;
        this.byteData = byteData;
    }

    public QiNUploadBean(String key, String token, Uri uri) {
        this.key = key;
        this.token = token;
        this.uri = uri;
    }

    /**
     * Keeps both forms; QiNUtil.upLoaduri sends byteData and never reads uri.
     */
    public QiNUploadBean(String key, String token, byte[] byteData, Uri uri) {
        this.key = key;
        this.token = token;
        this.byteData = byteData;
        this.uri = uri;
    }

}
