package com.valnedor.liblibrary.update;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one block of the file. Thread n (counting from 1) fetches bytes
 * block * (n - 1) to block * n - 1 with a Range request and writes them at the same offset, so
 * all threads fill one file side by side. UpdateTask polls the state getters below.
 */
class UpdateThread extends Thread {
    private URL downloadUrl;
    private File file;
    private int blockSize;
    private int threadId;
    /**
     * Bytes this thread has written so far.
     */
    private volatile int downloadLength;
    private volatile boolean isCompleted;
    private volatile boolean onErre;

    UpdateThread(URL downloadUrl, File file, int blockSize, int threadId) {
        this.downloadUrl = downloadUrl;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        long startPos = (long) blockSize * (threadId - 1);
        long endPos = (long) blockSize * threadId - 1;
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The last block may ask past the end; the server then stops at the file's end.
            connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            inputStream = connection.getInputStream();
            // A server that ignores Range answers 200 with the whole file, so the bytes before
            // this block are skipped here.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long skipped = 0;
                while (skipped < startPos) {
                    long n = inputStream.skip(startPos - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
            }

            raf = new RandomAccessFile(file, "rwd");
            raf.seek(startPos);
            byte[] buffer = new byte[1024 * 8];
            long remain = endPos - startPos + 1;
            int len;
            // setCompleted from UpdateTask stops the loop early, e.g. after another thread failed.
            while (!isCompleted && remain > 0
                    && (len = inputStream.read(buffer, 0, (int) Math.min(buffer.length, remain))) != -1) {
                raf.write(buffer, 0, len);
                downloadLength += len;
                remain -= len;
            }
            Log.d("update_thread", "thread " + threadId + " finished, length:" + downloadLength);
        } catch (Exception e) {
            e.printStackTrace();
            onErre = true;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            isCompleted = true;
        }
    }

    /**
     * 已下载的长度
     */
    int getDownloadLength() {
        return downloadLength;
    }

    /**
     * 是否结束 (成功或失败)
     */
    boolean isCompleted() {
        return isCompleted;
    }

    /**
     * 是否出现异常
     */
    boolean isOnErre() {
        return onErre;
    }

    /**
     * 结束下载
     */
    void setCompleted() {
        isCompleted = true;
    }
}
