/*
 * Downloads a list of urls one after another on its own thread and saves each into one folder
 * under the last segment of its url. Progress goes to the main thread as Message objects whose
 * what codes 1 to 4 mean start, index change, byte progress and completion, and the handler turns
 * them into DowloadCallbak calls. A file that already exists is not fetched again, but its path is
 * still reported. A url that throws is skipped after a short pause, so the loop goes on to the
 * next one.
 */
package com.valnedor.liblibrary.downFiles;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class DownLoadTask extends Thread {
    private List<String> urls;
    private String path;
    private DowloadCallbak dowloadCallbak;

    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread sent the
     * message; messages are dropped when no callback was given.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dowloadCallbak == null) return;
            switch (msg.what) {
                case 1:
                    dowloadCallbak.onStart();
                    break;
                case 2:
                    // Unboxes the Integer that run() stored; indexes start at 1.
                    int index = (int) msg.obj;
                    dowloadCallbak.onIndexChange(index);
                    break;
                case 3:
                    Bundle bundle = (Bundle) msg.obj;
                    int i = bundle.getInt("index");
                    long contentLength = bundle.getLong("contentLength");
                    long curProgress = bundle.getLong("curProgress");
                    dowloadCallbak.onDowload(contentLength, curProgress, i);
                    break;
                case 4:
                    List<String> urls = (List<String>) msg.obj;
                    dowloadCallbak.onComplite(urls);
                    break;
            }
        }
    };

    DownLoadTask(List<String> url, String localPath, DowloadCallbak dowloadCallbak) {
        this.urls = url;
        this.path = localPath;
        this.dowloadCallbak = dowloadCallbak;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
        List<String> filePaths = new ArrayList<>();
        int i = 0;
        for (String url : urls) {
            // Counted before the download starts, so the first url is index 1, matching the index
            // in its progress messages.
            i++;
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = i;
            handler.sendMessage(msg);
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File partFile = null;
            try {
                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                // Five-second connect and read limits; a stalled server throws, lands in the
                // catch, and this url is skipped.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);

                //相应响应码
                int code = conn.getResponseCode();
                // Any other status leaves the url out of filePaths and raises no error callback.
                if (code == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    // One-megabyte buffer, so each progress message covers at most 1 MiB read.
                    byte[] bytes = new byte[1024 * 1024];//读取流的长度
                    File file = new File(path);//获取路径对象
                    if (!file.exists()) {//如果路径不存在就创建
                        file.mkdirs();
                    }
                    // Returns -1 when the server sends no length, and that value is passed on
                    // unchanged.
                    long contentLength = conn.getContentLength();
                    // The name is everything after the last slash; for a url ending in /img/b.png
                    // the file is b.png.
                    int lastIndex = url.lastIndexOf("/");
                    String substring = url.substring(lastIndex + 1);
                    File file2 = new File(file, substring);//创建文件的对象{路径/名字}
                    // Added before the write, so the path is reported even when the file already
                    // exists and is not downloaded again.
                    filePaths.add(file2.getAbsolutePath());
                    if (!file2.exists()) {
                        fileOutputStream = new FileOutputStream(file2);
                        // partFile marks a file that is still being written; the finally block
                        // deletes it unless the loop finished and cleared it.
                        partFile = file2;
                        long curProgress = 0;
                        int len = -1;
                        while ((len = inputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, len);
                            curProgress += len;
                            Message progressMsg = handler.obtainMessage();
                            progressMsg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putLong("contentLength", contentLength);
                            bundle.putLong("curProgress", curProgress);
                            bundle.putInt("index", i);
                            progressMsg.obj = bundle;
                            handler.sendMessage(progressMsg);
                            // Short pause per chunk, which also limits how fast progress messages
                            // reach the main thread.
                            Thread.sleep(10);
                        }
                        inputStream.close();
                        fileOutputStream.close();
                        partFile = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Brief back-off before moving on to the next url.
                    sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (partFile != null) {
                    partFile.delete();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Sent once, after every url has been tried, with the paths gathered in url order.
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = filePaths;
        handler.sendMessage(msg);
    }
}
