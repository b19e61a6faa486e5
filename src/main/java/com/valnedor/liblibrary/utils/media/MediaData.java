/*
 * Describes one local image or video as plain values. Of the two constructors, the longer one
 * chains to the shorter and then adds the video-only duration, size and dimensions. Width and
 * height can still be set afterwards, and getData exposes the added time for sorting.
 */
package com.valnedor.liblibrary.utils.media;

/**
 * 本地图片或视频的信息, mediaType 2 为视频, 3 为图片
 */
public class MediaData {

    private int id;
    private int mediaType;
    private String path;
    private String thumbPath;
    /**
     * Milliseconds; stays 0 for images.
     */
    private long duration;
    /**
     * The time the item was added, used for sorting.
     */
    private long data;
    private String displayName;
    private boolean isState;
    /**
     * File size in KiB.
     */
    private long size;
    private int width;
    private int height;

    /**
     * 图片
     */
    public MediaData(int id, int mediaType, String path, String thumbPath, long data,
                     String displayName, boolean isState) {
        this.id = id;
        this.mediaType = mediaType;
        this.path = path;
        this.thumbPath = thumbPath;
        this.data = data;
        this.displayName = displayName;
        this.isState = isState;
    }

    /**
     * 视频
     */
    public MediaData(int id, int mediaType, String path, String thumbPath, long duration, long data,
                     String displayName, boolean isState, long size, int width, int height) {
        // Chaining keeps the shared fields set in one place; after the shorter constructor,
        // duration, size, width and height stay at their default 0 until set.
        this(id, mediaType, path, thumbPath, data, displayName, isState);
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public long getData() {
        return data;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
