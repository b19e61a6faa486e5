/*
 * Carries one local audio track and its trim points as a mutable bean filled through setters; only
 * the duration is read back here. Duration and the four trim fields use the microsecond unit given
 * above, while lastModifiedTime is in milliseconds, so comparing the two needs a factor of 1000.
 */
package com.valnedor.liblibrary.utils.media;

/**
 * 本地音频信息, 时间单位均为微秒
 */
public class MusicInfo {

    private String filePath;
    private String exoplayerPath;
    private long duration;
    private String title;
    private String artist;
    /**
     * 1 为音频类型
     */
    private int mimeType;
    private long trimIn;
    private long trimOut;
    private long oldTrimOut;
    private long cutTrimout;
    /**
     * Milliseconds, as returned by File.lastModified.
     */
    private long lastModifiedTime;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setExoplayerPath(String exoplayerPath) {
        this.exoplayerPath = exoplayerPath;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Stored without checks, so a zero or negative duration is kept as given.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    /**
     * The setters do not check that trimIn is at most trimOut, or that trimOut is at most
     * duration.
     */
    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setOldTrimOut(long oldTrimOut) {
        this.oldTrimOut = oldTrimOut;
    }

    public void setCutTrimout(long cutTrimout) {
        this.cutTrimout = cutTrimout;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
