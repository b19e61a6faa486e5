package com.valnedor.liblibrary.utils.file;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class FileInsertUtils {
    /**
     * 删除多媒体库视频
     *
     * @param context
     * @param path
     */
    static void deleteVideoToMediaStore(final Context context, String path) {
        // The scan resolves the path to a content URI, and that URI is broadcast only from the
        // completion listener, after the scan ends.
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });
    }

    /**
     * 插入视频
     *
     * @param context
     * @param path
     * @param dateTaken unix时间戳
     * @param width
     * @param height
     * @param duration
     */
    static void insertVideoToMediaStore(Context context, String path, long dateTaken, int width, int height, long duration) {
        // A missing path, or one that throws, returns silently: nothing is inserted and no
        // broadcast is sent.
        if (!fileIsExist(path)) {
            return;
        }
        // A dateTaken of zero or below becomes the current time in milliseconds.
        // initCommonContentValues applies the same rule, so DATE_ADDED and DATE_MODIFIED
        // hold the same instant as DATE_TAKEN, in seconds.
        dateTaken = getTimeWrap(dateTaken);
        ContentValues video = initCommonContentValues(path, dateTaken);

        video.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // A non-positive duration, width or height is left out rather than stored as zero.
        if (duration > 0) {
            video.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (width > 0) {
            video.put(MediaStore.Video.Media.WIDTH, width);
        }
        if (height > 0) {
            video.put(MediaStore.Video.Media.HEIGHT, height);
        }
        video.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(path));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

        notifyMediaScanFile(context, path);
    }

    /**
     * 判断文件是否存在
     *
     * @param imagePath 图片路径
     * @return 存在返回true，不存在返回false
     */
    static boolean fileIsExist(String imagePath) {
        // Any exception while building or checking the File counts as not existing. For example, a
        // null path throws in the File constructor.
        try {
            File f = new File(imagePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static void notifyMediaScanFile(Context context, String path) {
        //通知图库更新（发送广播以刷新图库）
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Matches on the suffix only, ignoring case. Anything not ending in 3gp, including unknown
     * types, is labelled video/mp4; for example, clip.3GP gives video/3gpp.
     */
    private static String getVideoMimeType(String fileName) {
        String tmp = fileName.toLowerCase();
        if (tmp.endsWith("mp4") || tmp.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (tmp.endsWith("3gp")) {
            return "video/3gpp";
        }
        return "video/mp4";
    }

    private static ContentValues initCommonContentValues(String path, long timestamp) {
        ContentValues values = new ContentValues();
        File file = new File(path);

        timestamp = getTimeWrap(timestamp);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // length() is read at call time, so the stored size is whatever the file holds at that
        // moment.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    private static long getTimeWrap(long time) {
        return time <= 0 ? System.currentTimeMillis() : time;
    }
}
