/*
 * Groups the device's images and videos into folders (MediaStore buckets) and delivers them
 * through LocalMediaCallback2. getAllPhotoAndVideo runs on ThreadPoolUtils, asks getAllBucket for
 * image and/or video buckets, merges them, puts a synthetic folder holding every item in front and
 * posts the list with HanderUtils. getAllBucket reads one row per file, keeps one bean per new
 * bucket and fills it through getMediaWithImageList or getMediaWithVideoList, which turn each row
 * into a MediaData via the two parse methods and drop rows they reject. Column names come from the
 * nested Media interface.
 */
package com.valnedor.liblibrary.utils.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.run.ThreadPoolUtils;
import com.valnedor.liblibrary.utils.HanderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils2 {

  /**
   * 获取本地所有的图片和视频信息
   */
  public static void getAllPhotoAndVideo(final Activity activity, @MediaType final int mediaType,
      final LocalMediaCallback2 localMediaCallback) {

    ThreadPoolUtils.execute(new Runnable() {
      @Override
      public void run() {
        List<BucketBean> listAll = new ArrayList<>();
        // This synthetic folder collects every item from all other folders and ends up at index 0
        // of the delivered list.
        BucketBean newFolder = new BucketBean();
        newFolder.setMediaDatas(new ArrayList<MediaData>());

        if (mediaType == MediaType.ALL_MEDIA) {
          List<BucketBean> bucketBeanListPhoto = getAllBucket(activity, true);
          List<BucketBean> bucketBeanListVideo = getAllBucket(activity, false);
          // addAll copies the image bucket references, so video items merged into them below still
          // show up in listAll.
          listAll.addAll(bucketBeanListPhoto);
          for (BucketBean bucketBeanVideo : bucketBeanListVideo) {
            boolean isNeedAddVideo = true;
            for (BucketBean bucketBeanPhoto : bucketBeanListPhoto) {
              // Buckets are matched by display name, not bucket id, and TextUtils.equals treats
              // two null names as equal; a matching video bucket's items join the image bucket,
              // its count is reset to the merged size and the video bucket is not added on its
              // own.
              if (TextUtils.equals(bucketBeanPhoto.getBucketName(),
                  bucketBeanVideo.getBucketName())) {
                bucketBeanPhoto.getMediaDatas().addAll(bucketBeanVideo.getMediaDatas());
                bucketBeanPhoto.setImageCount(bucketBeanPhoto.getMediaDatas().size());
                isNeedAddVideo = false;
                break;
              }
            }
            if (isNeedAddVideo) {
              listAll.add(bucketBeanVideo);
            }
          }
          newFolder.setBucketName(activity.getString(R.string.lib_string_video_photo));
        } else if (mediaType == MediaType.IMAGE) {
          listAll.addAll(getAllBucket(activity, true));
          newFolder.setBucketName(activity.getString(R.string.lib_string_photo));
        } else if (mediaType == MediaType.VIDEO) {
          listAll.addAll(getAllBucket(activity, false));
          newFolder.setBucketName(activity.getString(R.string.lib_string_video));
        }

        // With a mediaType outside the three constants listAll is empty here, so only the unnamed,
        // empty synthetic folder is delivered. Each folder is sorted newest first before its items
        // are copied into the combined folder.
        for (BucketBean bucketBean : listAll) {
          MediaUtils.sortByTimeRepoList(bucketBean.getMediaDatas());
          newFolder.getMediaDatas().addAll(bucketBean.getMediaDatas());
        }

        // The combined folder is sorted again because joining sorted folders end to end does not
        // keep a global order.
        MediaUtils.sortByTimeRepoList(newFolder.getMediaDatas());
        listAll.add(0, newFolder);

        HanderUtils.post(new Runnable() {
          @Override
          public void run() {
            // Posted only after every bucket query and sort has finished on the pool thread.
            localMediaCallback.onLocalMediaCallback(listAll);
          }
        });
      }
    });


  }

  /**
   * 获取所有文件夹信息
   */
  public static List<BucketBean> getAllBucket(Context context, boolean isPhoto) {
        /*需要返回的数据*/
    List<BucketBean> result = new ArrayList<>();
        /*获取contentResolver对象*/
    ContentResolver contentResolver = context.getContentResolver();
        /*获取需要查询的列*/
    String[] columns = null;
    // Only image rows request ORIENTATION; the video projection has three columns, and the count
    // queries below reuse the same projection.
    if (isPhoto) {
      columns =
          new String[]{
              MediaStore.Images.ImageColumns.BUCKET_ID,
              MediaStore.Images.ImageColumns.DATA,
              MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
              MediaStore.Images.ImageColumns.ORIENTATION
          };
    } else {
      columns =
          new String[]{
              MediaStore.Video.VideoColumns.BUCKET_ID,
              MediaStore.Video.VideoColumns.DATA,
              MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
          };
    }
        /*获取contentUri*/
    Uri uri = isPhoto ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    // A query that throws is swallowed and leaves cursor null, so the method returns an empty
    // list.
    Cursor cursor = null;
    try {
            /*执行查询*/
      cursor = contentResolver.query(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    } catch (Exception e) {
    }
    // Rows come newest first by date_added (the image column name works for videos too), so the
    // first row kept for a bucket supplies its cover. Each row builds a fresh bean; whether later
    // rows of the same bucket are skipped rests on BucketBean.equals, which result.contains uses.
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        /*新建一个文件夹bean类*/
        BucketBean bean = new BucketBean();
        String bucketId = null;
        if (isPhoto) {
                    /*获取文件夹id*/
          bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
          bean.setBucketId(bucketId);
                    /*获取文件夹名字*/
          String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
          bean.setBucketName(bucketName);
                    /*获取文件封面地址*/
          String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
          int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
          bean.setOrientation(orientation);
                    /*注意防止重复*/
          if (!result.contains(bean)) {
            // Each newly kept bucket costs two more queries: one to load its MediaData list and
            // one to count its rows.
            bean.setMediaDatas(getMediaWithImageList(context, bucketId));
                        /*再次查询bucketId遍历其内容有所少*/
            Cursor countCursor = contentResolver.query(uri, columns, MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{bucketId}, null);
            if (countCursor != null && countCursor.getCount() > 0) {
              // The count is the raw number of rows with this bucket id, so it can exceed the
              // MediaData list size when the parse step drops missing or empty files; with no rows
              // the bean keeps whatever count it already had.
              bean.setImageCount(countCursor.getCount());
            }
                        /*绑定封面地址*/
            bean.setCover(imageUrl);
                        /*关闭*/
            if (countCursor != null && !countCursor.isClosed()) {
              countCursor.close();
            }
            result.add(bean);
          }
        } else {
                    /*获取文件夹id*/
          bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
          bean.setBucketId(bucketId);
                    /*获取文件夹名字*/
          String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
          bean.setBucketName(bucketName);
                    /*获取文件封面地址*/
          String thumb = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    /*注意防止重复*/
          if (!result.contains(bean)) {
            // Same steps as the image branch, without orientation.
            bean.setMediaDatas(getMediaWithVideoList(context, bucketId));
                        /*再次查询bucketId遍历其内容有所少*/
            Cursor countCursor = contentResolver.query(uri, columns, MediaStore.Video.VideoColumns.BUCKET_ID + "=?", new String[]{bucketId}, null);
            if (countCursor != null && countCursor.getCount() > 0) {
              bean.setImageCount(countCursor.getCount());
            }
                        /*绑定封面地址*/
            bean.setCover(thumb);
                        /*关闭*/
            if (countCursor != null && !countCursor.isClosed()) {
              countCursor.close();
            }
            result.add(bean);
          }
        }
      } while (cursor.moveToNext());
    }
    // Closed on every path, including when the query returned no rows.
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return result;
  }

  /**
   * Returns the video rows of one bucket, newest first, as MediaData, skipping rows
   * parseVideoCursorAndCreateThumImage rejects; an empty or null cursor gives an empty list.
   */
  public static List<MediaData> getMediaWithVideoList(Context context, String bucketId) {
    List<MediaData> mediaList = new ArrayList<>();
    ContentResolver contentResolver = context.getContentResolver();
    List<String> colums = new ArrayList<>();
    colums.add(Media._ID);
    colums.add(Media.TITLE);
    colums.add(Media._DATA);
    colums.add(Media.BUCKET_ID);
    colums.add(Media.BUCKET_DISPLAY_NAME);
    colums.add(Media.MIME_TYPE);
    colums.add(Media.DATE_ADDED);
    colums.add(Media.DATE_MODIFIED);
    colums.add(MediaStore.Video.VideoColumns.LATITUDE);
    colums.add(MediaStore.Video.VideoColumns.LONGITUDE);
    colums.add(Media.SIZE);
    colums.add(MediaStore.Video.VideoColumns.DURATION);
    colums.add(MediaStore.Video.VideoColumns.WIDTH);
    colums.add(MediaStore.Video.VideoColumns.HEIGHT);
    String order = MediaStore.Video.Media.DATE_ADDED + " DESC ";
    String selection = null;
    String[] selectionArgs = null;
    // A bucketId equal to the text of Integer.MIN_VALUE drops the filter, so every video on
    // external storage is returned.
    if(!TextUtils.equals(bucketId,String.valueOf(Integer.MIN_VALUE))){
      selection = Media.BUCKET_ID + "=?";
      selectionArgs = new String[]{bucketId};
    }

    Cursor cursor =
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, colums.toArray(new String[colums.size()]),
            selection,
            selectionArgs, order);
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        MediaData videoItem = parseVideoCursorAndCreateThumImage(context, cursor);
        if (videoItem != null) {
          mediaList.add(videoItem);
        }
      } while (cursor.moveToNext());
    }
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return mediaList;
  }

  /**
   * Image counterpart of getMediaWithVideoList with the same bucket filter, the same
   * Integer.MIN_VALUE bypass and newest-first order; rows become MediaData through
   * parseImageCursorAndCreateThumImage.
   */
  public static List<MediaData> getMediaWithImageList(Context context, String bucketId) {
    List<MediaData> mediaList = new ArrayList<>();
    ContentResolver contentResolver = context.getContentResolver();
    List<String> colums = new ArrayList<>();
    colums.add(Media._ID);
    colums.add(Media.TITLE);
    colums.add(Media._DATA);
    colums.add(Media.BUCKET_ID);
    colums.add(Media.BUCKET_DISPLAY_NAME);
    colums.add(Media.MIME_TYPE);
    colums.add(Media.DATE_ADDED);
    colums.add(Media.DATE_MODIFIED);
    colums.add(Media.LATITUDE);
    colums.add(Media.LONGITUDE);
    colums.add(Media.ORIENTATION);
    colums.add(Media.SIZE);
    colums.add(MediaUtils2.Media.WIDTH);
    colums.add(MediaUtils2.Media.HEIGHT);
    String order = MediaUtils2.Media.DATE_ADDED + " DESC ";
    String selection = null;
    String[] selectionArgs = null;
    if(!TextUtils.equals(bucketId,String.valueOf(Integer.MIN_VALUE))){
      selection = Media.BUCKET_ID + "=?";
      selectionArgs = new String[]{bucketId};
    }
    Cursor cursor =
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colums.toArray(new String[colums.size()]),
            selection,
            selectionArgs, order);
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      do {
        MediaData videoItem = parseImageCursorAndCreateThumImage(context, cursor);
        if (videoItem != null) {
          mediaList.add(videoItem);
        }
      } while (cursor.moveToNext());
    }
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return mediaList;
  }

  private static MediaData parseImageCursorAndCreateThumImage(Context context, Cursor cursor) {
    long fileSize = cursor.getLong(cursor.getColumnIndex(Media.SIZE));
    String path = cursor.getString(cursor.getColumnIndex(Media._DATA));
    // Rows with no path, a non-positive _size or a file gone from disk give null, which the list
    // builder skips.
    if (TextUtils.isEmpty(path) || fileSize <= 0 || !new File(path).exists()) {
      return null;
    }
    long id = cursor.getLong(cursor.getColumnIndex(Media._ID));
    String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
    String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
    String bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
    String mimeType = cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
    long createTime = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
    long updateTime = cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED));
    int width = cursor.getInt(cursor.getColumnIndex(Media.WIDTH));
    int height = cursor.getInt(cursor.getColumnIndex(Media.HEIGHT));
    // 3 为图片类型
    MediaData item = new MediaData((int) id, 3, path, "",1000L * createTime,
        title, false);
    // The model's time is date_added seconds times 1000, e.g. 12 becomes 12000; width and height
    // are set afterward because this constructor does not take them.
    item.setWidth(width);
    item.setHeight(height);
    return item;
  }

  private static MediaData parseVideoCursorAndCreateThumImage(Context context, Cursor cursor) {
    long id = cursor.getLong(cursor.getColumnIndex(Media._ID));
    String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
    String path = cursor.getString(cursor.getColumnIndex(Media._DATA));
    String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
    String bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
    String mimeType = cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
    long createTime = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
    long updateTime = cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED));
    // Stored size becomes whole kilobytes, e.g. 512000 bytes gives 500.
    long fileSize = cursor.getLong(cursor.getColumnIndex(Media.SIZE)) / 1024;
    long duration = cursor.getLong(cursor.getColumnIndex(Media.DURATION));
    // A negative stored size is replaced by the file's length on disk.
    if (fileSize < 0) {
      fileSize = new File(path).length() / 1024;
    }
    // Rejects zero duration, an empty path, a size under one kilobyte (which rounds to 0) and a
    // missing file; the caller drops the null.
    if (duration == 0 || TextUtils.isEmpty(path) || fileSize <= 0 || !new File(path).exists()) {
      return null;
    }
    int width = cursor.getInt(cursor.getColumnIndex(Media.WIDTH));
    int height = cursor.getInt(cursor.getColumnIndex(Media.HEIGHT));
    double latitude = cursor.getDouble(cursor.getColumnIndex(Media.LATITUDE));
    double longitude = cursor.getDouble(cursor.getColumnIndex(Media.LONGITUDE));
    // 2 为视频类型
    MediaData item = new MediaData((int) id, 2, path, "", duration,
        1000L * createTime, title, false, fileSize, width, height);
    return item;
  }

  /** MediaStore 查询用到的列名 */
  interface Media {
    /**
     * Within this class the bare name Media resolves to this interface rather than a MediaStore
     * class, so these strings are the column names actually queried.
     */
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String MIME_TYPE = "mime_type";
    String DATE_ADDED = "date_added";
    String DATE_MODIFIED = "date_modified";
    String ORIENTATION = "orientation";
    String BUCKET_DISPLAY_NAME = "bucket_display_name";
    String BUCKET_ID = "bucket_id";
    String _ID = "_id";
    String _DATA = "_data";
    String WIDTH = "width";
    String HEIGHT = "height";
    String SIZE = "_size";
    String TITLE = "title";
    String DURATION = "duration";
  }
}
