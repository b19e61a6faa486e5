/*
 * Downloads build.downloadUrl in parallel ranges on its own thread and reports results through a
 * Handler on the looper of the thread that created the task. run reads the content length and
 * deletes any old file at build.filePath. It then starts threadNum UpdateThread workers, each
 * built with the block size and a 1-based id, and polls them every 10 ms, posting the summed byte
 * count as a ratio. Messages 1 and 3 report failures; message 2 carries progress and triggers
 * onSucess once the ratio reaches 1. An optional runnable on the same Handler reports received
 * traffic every 500 ms.
 */
package com.valnedor.liblibrary.update;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.ResourceUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class UpdateTask extends Thread {
    private Build build;
    private UpdateListener listener;
    /**
     * Divisor in getNetSpeed; with 1, the doubled 500 ms sample stays in bytes per second.
     */
    private final int count = 1;
    private long total_data;
    private Handler handler;
    private Runnable speedRunnable;

    UpdateTask(Build build, UpdateListener listener) {
        // Baseline for the first speed sample. It counts device-wide received bytes, so other
        // traffic on the device is included.
        total_data = TrafficStats.getTotalRxBytes();
        // Looper.myLooper() is the constructing thread's looper, so handleMessage runs there and
        // not on this download thread.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 means the length request returned no positive size.
                    case 1:
                        listener.onErre(ResourceUtils.getString(R.string.read_file_error));
                        listener.onComplite();
                        handler.removeCallbacks(speedRunnable);
                        break;
                    // Message 3 means a worker reported an error or run threw.
                    case 3:
                        listener.onErre(ResourceUtils.getString(R.string.load_file_error));
                        listener.onComplite();
                        handler.removeCallbacks(speedRunnable);
                        break;
                    case 2:
                        BundData data = (BundData) msg.obj;
                        int all_size = data.all_size;
                        float ratio = data.ratio;

                        //更新进度
                        listener.onDownLoad(ratio, all_size);
                        //下载完成通知安装
                        if (ratio >= 1.0f) {
                            File file = new File(UpdateTask.this.build.filePath);
                            listener.onSucess(file, UpdateTask.this.build);
                            listener.onComplite();
                            handler.removeCallbacks(speedRunnable);
                        }
                        break;
                }
            }
        };
        speedRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before reporting, so it repeats every 500 ms until a terminal
                // message removes it.
                handler.postDelayed(this, 500);
                listener.updateSpeed((getNetSpeed() / 1024) + "kb/s");
            }
        };
        this.build = build;
        this.listener = listener;
    }

    /**
     * Returns the bytes received since the previous call times 2, because calls are 500 ms apart.
     * For example, 51200 bytes in one interval gives 102400, shown as 100kb/s.
     */
    private int getNetSpeed() {
        long slice_data = (TrafficStats.getTotalRxBytes() - total_data);
        total_data = TrafficStats.getTotalRxBytes();
        long speed = slice_data * 2 / count;

        return (int) speed;
    }

    @Override
    public void run() {
        if (build == null) return;
        if (build.neadSpeed) {
            // Removing first avoids running two copies of the speed loop.
            handler.removeCallbacks(speedRunnable);
            handler.postDelayed(speedRunnable, 0);
        }

        //创建下载线程
        int threadNum = build.threadNum;
        UpdateThread[] threads = new UpdateThread[threadNum];
        try {
            URL url = new URL(build.downloadUrl);
            URLConnection lengthConn = url.openConnection();
            // A separate connection is opened only to read the length, which is -1 when the server
            // gives none.
            int length = lengthConn.getContentLength();
            if (lengthConn instanceof HttpURLConnection) {
                ((HttpURLConnection) lengthConn).disconnect();
            }
            if (length > 0) {
                listener.onStart(length);
                // Ceiling division: length 1001 with 5 threads gives 201, so five blocks cover
                // 1005 bytes, while 1000 gives exactly 200. A threadNum of 0 divides by zero, and
                // the catch turns that into message 3.
                int block = (length % build.threadNum) == 0 ? length / build.threadNum
                        : length / build.threadNum + 1;
                File file = new File(build.filePath);
                if (file.exists()) {
                    file.delete();
                }
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                for (int threadId = 0; threadId < threadNum; threadId++) {
                    //启动线程，分别下载每个线程需要下载的部分
                    threads[threadId] = new UpdateThread(url, file, block, threadId + 1);
                    threads[threadId].start();
                }
                boolean notFinished = true;//下载未完成
                boolean onErre = false;//下载未成功
                // Both flags are reset on each pass and set again by any unfinished or failing
                // worker. The loop exits when every worker reports completion, or on the first
                // error.
                while (notFinished) {// 循环判断所有线程是否完成下载
                    notFinished = false;//假定全部线程下载完成
                    onErre = false;//假定没有异常
                    int downIndex = 0;
                    for (int i = 0; i < threadNum; i++) {
                        UpdateThread thread = threads[i];
                        downIndex += thread.getDownloadLength();
                        if (!thread.isCompleted()) {
                            //如果发现线程未完成下载,设置标志为true
                            notFinished = true;
                        }
                        if (thread.isOnErre()) {
                            //如果发现有异常,设置标志为true
                            onErre = true;
                        }
                    }
                    Log.d("update_thread", "downloadedAllSize:" + downIndex);
                    //通知目前已经下载完成的数据长度.
                    Message msg = handler.obtainMessage(2);
                    BundData data = new BundData();
                    data.all_size = downIndex;
                    // For example, 300 of 1200 bytes gives 0.25. A progress message is posted on
                    // every pass, roughly every 10 ms plus polling time.
                    data.ratio = ((float) downIndex / (float) length);
                    msg.obj = data;
                    handler.sendMessage(msg);
                    // A single worker error aborts the whole download: message 3 is sent and every
                    // worker is marked completed before the loop breaks.
                    if (onErre) {
                        handler.sendEmptyMessage(3);//通知UI界面下载失败
                        //结束所有下载线程
                        for (int i = 0; i < threadNum; i++) {
                            UpdateThread thread = threads[i];
                            if (thread != null) {
                                thread.setCompleted();
                            }
                        }
                        break;
                    }
                    Thread.sleep(10);
                }
            } else {
                // 连接不成功读取文件大小为-1的情况,比如403,500等等
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
            //结束所有下载线程
            for (int i = 0; i < threadNum; i++) {
                UpdateThread thread = threads[i];
                if (thread != null) {
                    thread.setCompleted();
                }
            }
        }
    }

    /**
     * Progress payload for message 2: the bytes downloaded so far and their fraction of the
     * content length.
     */
    private static class BundData {
        int all_size;
        float ratio;
    }
}
