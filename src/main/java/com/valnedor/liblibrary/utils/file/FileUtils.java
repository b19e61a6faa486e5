/*
 * Public facade for file work in this package: most methods forward to FileUtils1, FileUriUtils,
 * FileInsertUtils or FileStream and return their result unchanged. The deleteToThread,
 * copyFileToThread and callback-based saveBitmapToFile methods hand the work to RxJavaAsync.run
 * and wrap the caller's callback so each event is re-posted through HanderUtils.post. The
 * string-path overloads of saveStringToFile and getStringToFile build a File and call the File
 * form. saveImageToGallery alone composes a storage path itself, then asks the media scanner by
 * broadcast to pick up the file.
 */
package com.valnedor.liblibrary.utils.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.valnedor.liblibrary.run.RxJavaAsync;
import com.valnedor.liblibrary.utils.HanderUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    //获取文件大小
    public static long getFileSize(File file) {
        return FileUtils1.getFileSize(file);
    }

    //删除文件
    public static void delete(File file){
        delete(file, null);
    }

    //删除文件
    public static void delete(File file, FileDeleteCallback deleteCallback){
        FileUtils1.delete(file, deleteCallback);
    }

    /**
     * Runs delete inside RxJavaAsync.run's doInBackground, so the result reaches the caller only
     * through deleteCallback; its deleteSuccess is re-posted through HanderUtils.post rather than
     * called from inside the work.
     */
    public static void deleteToThread(final File file, final FileDeleteCallback deleteCallback) {
        RxJavaAsync.run(new RxJavaAsync.OnRxAndroidAbsListener() {
            @Override
            public Object doInBackground() throws Throwable {
                // A null deleteCallback is passed on as null, because the wrapper would
                // dereference it when the posted Runnable runs.
                FileUtils.delete(file, deleteCallback == null?null:new FileDeleteCallback() {
                    @Override
                    public void deleteSuccess(final File file) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                deleteCallback.deleteSuccess(file);
                            }
                        });
                    }
                });
                return null;
            }
        });
    }

    //判断文件目录内存空间是否足够
    public static boolean isEnoughMem(long size){
        return FileUtils1.isEnoughMem(size);
    }

    //请判断单位
    public static long getEnoughMem() {
        return FileUtils1.getEnoughMem();
    }

    //根据措施处理文件
    public static Intent getFileIntent(File file, Context context) {
        return FileUriUtils.getFileIntent(file, context);
    }

    //根据措施处理文件
    public static Uri getFileUri(File file, Intent intent, Context context) {
        return FileUriUtils.getFileUri(file, intent, context);
    }

    //返回路径或名字
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        return FileUriUtils.getFilePathFromURI(context, contentUri);
    }

    //判断文件是否存在
    public static boolean fileIsExist(String path) {
        return FileInsertUtils.fileIsExist(path);
    }

    //插入多媒体库视频
    public static void insertVideoToMediaStore(Context context, String path, long dateTaken, int width, int height, long duration) {
        FileInsertUtils.insertVideoToMediaStore(context, path, dateTaken, width, height, duration);
    }

    //保存图片到多媒体库文件
    public static void saveImageToGallery(Context context, Bitmap bitmap, String path) {
        // The path argument is relative to a meruser folder in external storage; for example
        // "pic/a.jpg" becomes <external storage path>/meruser/pic/a.jpg.
        String filename = Environment.getExternalStorageDirectory().getPath() + "/meruser/" + path;
        // This overload checks permission, creates parent folders, deletes any old file and writes
        // JPEG at quality 100, returning a boolean that is not read here.
        saveBitmapToFile(bitmap, filename);
        File appDir = new File(filename);

        // The same file is then reopened and compressed again as JPEG at quality 100; a
        // FileNotFoundException or IOException is only printed, and the broadcast below still goes
        // out.
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //直接使用广播就能刷新图库
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));

    }

    //删除
    public static void deleteVideoToMediaStore(Context context, String path){
        FileInsertUtils.deleteVideoToMediaStore(context, path);
    }

    public static File inputStreamToFile(InputStream inputStream, String outFilePath, FileStreamCallback callback) {
        return FileUtils1.inputStreamToFile(inputStream, outFilePath, callback);
    }

    public static File inputStreamToFile(InputStream inputStream, String outFilePath) {
        return inputStreamToFile(inputStream, outFilePath, null);
    }

    /**
     * 复制文件
     * @param src
     * @param dest
     */
    public static void copyFile(File src, File dest) {
        copyFile(src, dest, null);
    }

    public static void copyFile(File src, File dest, FileStreamCallback callback) {
        FileUtils1.copyFile(src, dest, callback);
    }

    /**
     * Copies inside RxJavaAsync.run; a non-null callback is wrapped so success and every
     * currentLenth report are re-posted through HanderUtils.post, with the values captured when
     * they were reported.
     */
    public static void copyFileToThread(final File src, final File dest, final FileStreamCallback callback) {
        RxJavaAsync.run(new RxJavaAsync.OnRxAndroidAbsListener() {
            @Override
            public Object doInBackground() throws Throwable {
                // Passing null when callback is null keeps the wrapper from dereferencing a
                // missing callback later.
                FileUtils.copyFile(src, dest, callback == null?null:new FileStreamCallback() {
                    @Override
                    public void success(final File t) {
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.success(t);
                            }
                        });
                    }

                    @Override
                    public void currentLenth(final long currentlenth, final long contentLength) {
                        // Each progress report posts its own Runnable, so a copy that reports
                        // often queues one Runnable per report.
                        HanderUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.currentLenth(currentlenth, contentLength);
                            }
                        });
                    }
                });
                return null;
            }
        });
    }

    /**
     * 获取文件名称（不加后缀）
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        return FileUtils1.getFileNameNoEx(filename);

    }

    /**
     * 获取扩展名
     * @param filename
     * @return
     */
    public static String getExtensionName(String filename) {
        return FileUtils1.getExtensionName(filename);

    }

    /**
     * 文件容量正确单位
     *
     * @param srcsize
     * @return
     */
    public static String renderFileSize(long srcsize) {
        return FileUtils1.renderFileSize(srcsize);
    }

    /**
     * 写字符串到文件 默认UTF-8
     *
     * @param filepath
     */
    public static void saveStringToFile(String data, String filepath) {
        // A File is built from filepath; whether anything is written depends on FileStream's null
        // and permission checks.
        saveStringToFile(data, new File(filepath));
    }

    /**
     * 写字符串到文件 默认UTF-8
     *
     * @param file
     */
    public static void saveStringToFile(String data, File file) {
        // A null file or missing permission makes this a silent no-op; no result or error is
        // returned.
        FileStream.saveStringToFile(data, file);
    }

    /**
     * 获取字符串 默认UTF-8
     *
     * @param filepath
     * @return
     */
    public static String getStringToFile(String filepath) {
        // The result is "" when the file is absent or permission is missing, so "" cannot tell an
        // empty file from a failed read.
        return getStringToFile(new File(filepath));
    }


    /**
     * 获取字符串 默认UTF-8
     *
     * @param file
     * @return
     */
    public static String getStringToFile(File file) {
        return FileStream.getStringToFile(file);
    }


    /**
     * 获取Assets文件
     *
     * @param filepath
     * @return
     */
    public static String getStringToAssets(String filepath) {
        // filepath names an entry in the app's assets, opened through AssetManager, not a
        // filesystem path.
        return FileStream.getStringToAssets(filepath);
    }

    /**
     * 图片写文件 后缀JPEG
     *
     * @param bmp
     * @param filename
     */
    public static void saveBitmapToFile(final Bitmap bmp, final String filename, final FileSaveCallback saveCallback){
        // Asynchronous JPEG form: nothing is returned, so the outcome arrives only through
        // saveCallback.
        saveBitmapToFile(bmp, filename, Bitmap.CompressFormat.JPEG, saveCallback);
    }

    /**
     * 图片写文件 后缀精确
     *
     * @param bmp
     * @param filename
     * @param format
     */
    public static void saveBitmapToFile(final Bitmap bmp, final String filename, final Bitmap.CompressFormat format, final FileSaveCallback saveCallback){
        // FileStream always receives a non-null wrapper, which checks saveCallback on each event,
        // so a null saveCallback simply drops success and error reports.
        RxJavaAsync.run(new RxJavaAsync.OnRxAndroidAbsListener() {
            @Override
            public Object doInBackground() throws Throwable {
                FileStream.saveBitmapToFile(bmp, filename, format, new FileSaveCallback() {
                    @Override
                    public void saveSuccess(final String path) {
                        // The path posted is the filename handed to FileStream.
                        if(saveCallback!=null){
                            HanderUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    saveCallback.saveSuccess(path);
                                }
                            });
                        }
                    }

                    @Override
                    public void saveErre(final FileCode code) {
                        if(saveCallback!=null){
                            HanderUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    saveCallback.saveErre(code);
                                }
                            });
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * 图片写文件 后缀精确
     *
     * @param bmp
     * @param filename
     * @param format
     * @return
     */
    public static boolean saveBitmapToFile(final Bitmap bmp, final String filename, final Bitmap.CompressFormat format) {
        // Synchronous form: the write happens on the calling thread and success is the boolean
        // result, with no callback.
        return FileStream.saveBitmapToFile(bmp, filename, format, null);
    }


    /**
     * 图片写文件 后缀JPEG
     *
     * @param bmp
     * @param filename
     * @return
     */
    public static boolean saveBitmapToFile(final Bitmap bmp, final String filename) {
        // JPEG is used whatever the suffix, so "x.png" still receives JPEG data.
        return saveBitmapToFile(bmp, filename, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 创建父文件夹
     *
     * @param filePath
     */
    public static void createParentFile(String filePath) {
        FileUtils1.createParentFile(filePath);
    }
}
