/*
 * Scans the device's MediaStore for images, videos or both and hands back a MediaData list sorted
 * newest first. Each scan hands its query to ThreadPoolUtils.execute, builds and sorts the list
 * there, then delivers it through HanderUtils.post. The combined scan chains the two: the image
 * result's callback starts the video scan, and the video callback merges both lists before calling
 * the caller's callback, so the caller hears back once per request.
 */
package com.valnedor.liblibrary.utils.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.valnedor.liblibrary.run.ThreadPoolUtils;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.file.FileUtils;
import com.youth.banner.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class MediaUtils {


  /**
   * Any mediaType other than ALL_MEDIA or VIDEO, IMAGE included, takes the image path.
   */
  public static void getMediasByType(final Activity mActivity, @MediaType int mediaType,
      final LocalMediaCallback localMediaCallback) {
    if (mediaType == MediaType.ALL_MEDIA) {
      getAllPhotoAndVideo(mActivity, localMediaCallback);
    } else if (mediaType == MediaType.VIDEO) {
      getAllVideoInfos(mActivity, localMediaCallback);
    } else {
      getAllPhotoInfo(mActivity, localMediaCallback);
    }
  }

  private static void getAllPhotoAndVideo(final Activity activity,
      final LocalMediaCallback localMediaCallback) {

    getAllPhotoInfo(activity, new LocalMediaCallback() {
      @Override
      public void onLocalMediaCallback(List<MediaData> mAllPhotoList) {
        final List<MediaData> allPhotos = mAllPhotoList;
        // The video scan starts only after the image list has been delivered, so the two queries
        // run one after the other rather than side by side.
        getAllVideoInfos(activity, new LocalMediaCallback() {

              @Override
              public void onLocalMediaCallback(List<MediaData> MediaDatas) {
                List<MediaData> allList = new ArrayList<>();

                List<MediaData> update = new ArrayList<MediaData>();

                if (allPhotos != null && allPhotos.size() > 0) {
                  update.addAll(allPhotos);
                }

                List<MediaData> videoList = new ArrayList<MediaData>();

                if (MediaDatas != null && MediaDatas.size() > 0) {
                  videoList.addAll(MediaDatas);
                }
                // Images go in before videos; Collections.sort is stable, so after the sort below,
                // items with equal getData values keep images ahead of videos.
                allList.addAll(update);
                allList.addAll(videoList);

                sortByTimeRepoList(allList);

                localMediaCallback.onLocalMediaCallback(allList);
              }
            }
        );
      }
    });
  }

  private static void getAllPhotoInfo(final Activity activity,
      final LocalMediaCallback localMediaCallback) {
    ThreadPoolUtils.execute(new Runnable() {
      @Override
      public void run() {
        final List<MediaData> MediaDatas = new ArrayList<MediaData>();
        //缩略图中按时间最新排列
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The Images and Video constants here name the same shared MediaStore columns (DATA is
        // "_data", _ID is "_id"), so index and nameIndex point at one column and path and
        // displayName hold the same file path.
        String[] projection =
            new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATA, MediaStore.Images.Media._ID
            };

        String[] FILE_TYPE = new String[]{"image/jpeg", "image/png", "image/jpg"};
        Cursor cursor = activity.getContentResolver()
            .query(mImageUri, projection, null, null, null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int timeIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            int nameIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int thumbIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
            String path = cursor.getString(index);
            // DATE_ADDED is in seconds; multiplying gives milliseconds, e.g. 5 becomes 5000.
            Long time = cursor.getLong(timeIndex) * 1000;
            String
                displayName =
                cursor.getString(nameIndex);
            int width = cursor.getInt(widthIndex);
            int height = cursor.getInt(heightIndex);

            // Rows whose file no longer exists on disk are dropped.
            if (FileUtils.fileIsExist(displayName)) {
              File parentFile = new File(displayName);

              // 3 为图片类型
              MediaData model =
                  new MediaData(cursor.getInt(thumbIndex), 3, displayName,
                      path, time, parentFile.getName(), false);
              model.setWidth(width);
              model.setHeight(height);
              MediaDatas.add(model);
            }
          }
          cursor.close();
        }
        sortByTimeRepoList(MediaDatas);
        // The list is filled completely before posting, and the posted runnable only reads it.
        HanderUtils.post(new Runnable() {
          @Override
          public void run() {
            localMediaCallback.onLocalMediaCallback(MediaDatas);
          }
        });
      }
    });
  }

  private static void getAllVideoInfos(final Activity activity,
      final LocalMediaCallback localMediaCallback) {

    ThreadPoolUtils.execute(new Runnable() {
      @Override
      public void run() {
        final List<MediaData> videoList = new ArrayList<>();
        //缩略图中按时间最新排列
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
            new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, //宽高
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Audio.Media.DATE_MODIFIED
            };
        String[] FILE_TYPE = new String[]{
            "video/mp4", "video/3gpp", "video/aiv", "video/rmvb", "video/vob", "video/flv",
            "video/mkv", "video/mov", "video/mpg"

        };

        Cursor cursor = activity.getContentResolver()//获取本地所有视频
            .query(mVideoUri, projection,
                "mime_type=? or mime_type=? or mime_type=? or mime_type=? " +
                    "or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?",
                FILE_TYPE, MediaStore.Video.Media.DATE_ADDED + " DESC ");
        if (cursor != null) {
          while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);//视频地址
            int thumbIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);//视频ID
            // Audio.Media.DURATION names the same "duration" column as the video constant.
            int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);//时长
            int sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);//size
            int widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
            String path = cursor.getString(index);
            int thumbId = cursor.getInt(thumbIndex);
            long duration = cursor.getLong(durationIndex);
            // Bytes to whole kilobytes, e.g. 2048 becomes 2.
            long size = cursor.getLong(sizeIndex) / (1024);
            int width = cursor.getInt(widthIndex);
            int height = cursor.getInt(heightIndex);

            // A negative stored size falls back to the file's length on disk, again in kilobytes.
            if (size < 0) {
              Log.e("dml", "this video size < 0 " + path);
              size = new File(path).length() / 1024;
            }
            String displayName =
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            int timeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            LogUtils.d(
                "getAllVideoInfos ==> " + path + "  width==>" + width + "   height==>" + height +
                    "    duration:" + duration + "    nowtime" + System.currentTimeMillis());
            Long time = cursor.getLong(timeIndex) * 1000L;

            // Only clips longer than one second (duration is in milliseconds, so 1000 itself is
            // excluded) whose file still exists are kept.
            if (duration > 1000) {
              if (FileUtils.fileIsExist(path)) {
                // 2 为视频类型
                MediaData videoModel = new MediaData(thumbId, 2, path, path, duration, time,
                    displayName, false, size, width, height);
                videoList.add(videoModel);
              }
            }
          }
          cursor.close();
        }
        // The query already orders by DATE_ADDED DESC; this resort makes the order follow getData
        // like the other lists.
        sortByTimeRepoList(videoList);
        HanderUtils.post(new Runnable() {
          @Override
          public void run() {
            localMediaCallback.onLocalMediaCallback(videoList);
          }
        });
      }
    });
  }

  /**
   * Sorts in place, largest getData value first, e.g. 2000 before 1000; MediaUtils2 reuses it for
   * each folder and for its combined folder.
   */
  public static void sortByTimeRepoList(List<MediaData> itemInfoList) {
    Collections.sort(itemInfoList, new Comparator<MediaData>() {
      @Override
      public int compare(MediaData item1, MediaData item2) {

        Date date1 = new Date(item1.getData() * 1000L);
        Date date2 = new Date(item2.getData() * 1000L);
        return date2.compareTo(date1);
      }
    });
  }
}
