/*
 * Holds one local album folder as a mutable bean: its id, name, cover, orientation, image count
 * and the media items in it. Identity rests on the bucket id alone, so equals and hashCode agree,
 * and a set or list lookup treats two beans read for the same folder as one, whatever their other
 * fields hold.
 */
package com.valnedor.liblibrary.utils.media;

import android.text.TextUtils;

import java.util.List;

/**
 * 本地相册的文件夹信息
 */
public class BucketBean {

    private String bucketId;
    private String bucketName;
    private String cover;
    private int orientation;
    private int imageCount;
    private List<MediaData> mediaDatas;

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<MediaData> getMediaDatas() {
        return mediaDatas;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through getMediaDatas.
     */
    public void setMediaDatas(List<MediaData> mediaDatas) {
        this.mediaDatas = mediaDatas;
    }

    /**
     * Two buckets are the same folder when their bucket ids match, so MediaUtils2 can skip rows
     * of a folder it already holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BucketBean)) {
            return false;
        }
        // TextUtils.equals counts two null ids as equal, so two beans that never had setBucketId
        // called match each other.
        return TextUtils.equals(bucketId, ((BucketBean) o).bucketId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in line with equals; changing bucketId after the bean is put in a
        // HashSet or HashMap leaves it under the old hash.
        return bucketId == null ? 0 : bucketId.hashCode();
    }
}
