/*
 * Reads metadata from one local file through MediaMetadataRetriever and packs it into a model: an
 * audio file becomes a MusicInfo, a video file a MediaData. Each method first returns null for a
 * missing file, then opens a retriever, reads the keys it needs and releases the retriever in a
 * finally block whatever happens. A failure while reading or parsing gives null rather than an
 * exception.
 */
package com.valnedor.liblibrary.utils.media;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.valnedor.liblibrary.utils.file.FileUtils;

import java.io.File;

public class MediaMsgUtils {
  /**
   * 获得音频信息封装类
   *
   * @param filepath
   * @return
   */
  public static MusicInfo getMusicinfoForFilePath(String filepath) {
    File file = new File(filepath);
    if (!file.exists()) {
      return null;
    }
    MediaMetadataRetriever mmr2 = new MediaMetadataRetriever();
    try {
      long lastModifyTime = file.lastModified();
      mmr2.setDataSource(file.getAbsolutePath());
      String duration = mmr2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
      String title = mmr2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE); // 标题
      String artist = mmr2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST); // 歌手
      // 将以上信息封装起来
      MusicInfo musicInfo = new MusicInfo();
      musicInfo.setFilePath(file.getAbsolutePath());
      // The retriever reports milliseconds, so a 3000 ms track is stored as 3,000,000
      // microseconds; a missing duration makes parseLong throw, and the catch turns that into a
      // null result.
      musicInfo.setDuration(Long.parseLong(duration) * 1000L); //需要转为微妙
      musicInfo.setTitle(TextUtils.isEmpty(title) ? FileUtils.getFileNameNoEx(file.getName()) : title);
      musicInfo.setArtist(artist);
      musicInfo.setMimeType(1); // 音频类型
      // The trim window starts at 0, and its end, old end and cut end all equal the full duration.
      musicInfo.setTrimIn(0);
      musicInfo.setTrimOut(musicInfo.getDuration());
      musicInfo.setOldTrimOut(musicInfo.getDuration());
      musicInfo.setCutTrimout(musicInfo.getDuration());
      musicInfo.setLastModifiedTime(lastModifyTime);

      return musicInfo;
    } catch (Exception ignore) {
    } finally {
      try { mmr2.release(); } catch (java.io.IOException ignore) { }
    }
    return null;
  }

  /**
   * 获取文件视频相关信息
   *
   * @param path 必须为 本地视频
   * @return video对应的封装类
   */
  public static MediaData getMediaFromFilePath(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return null;
    }

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    MediaData videoItem = null;
    try {
      mediaMetadataRetriever.setDataSource(path);
      String sduration = mediaMetadataRetriever.extractMetadata(
          MediaMetadataRetriever.METADATA_KEY_DURATION);
      String w = mediaMetadataRetriever.extractMetadata(
          MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      String h = mediaMetadataRetriever.extractMetadata(
          MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      int width = TextUtils.isEmpty(w) ? 0 : Integer.valueOf(w);
      int height = TextUtils.isEmpty(h) ? 0 : Integer.valueOf(h);
      int realWidth, realHeight;
      String rotation = mediaMetadataRetriever.extractMetadata(
          MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      // Only a rotation of exactly "90" makes the short side the width, so a 1920x1080 stream
      // becomes 1080x1920; every other value, including none, puts the long side first.
      if ("90".equals(rotation)) {
        realWidth = Math.min(width, height); // 旋转90  相反
        realHeight = Math.max(width, height);
      } else {
        realWidth = Math.max(width, height);
        realHeight = Math.min(width, height);
      }
      long duration = Integer.valueOf(TextUtils.isEmpty(sduration) ? "0" : sduration);
      String name = file.getName();
      // Size is in whole kilobytes, e.g. 2,500,000 bytes gives 2441.
      long len = file.length() / (1024);

      // 2 为视频类型
      videoItem = new MediaData(0, 2, path, path,
          duration, 0, name, false, len, realWidth, realHeight);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignore) { }
    }
    // Stays null if any step above threw.
    return videoItem;
  }
}
