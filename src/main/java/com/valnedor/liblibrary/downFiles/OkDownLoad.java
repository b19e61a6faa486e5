/*
 * Fetches single files over OkHttp asynchronously and writes each response body to a given path,
 * reporting percent progress and success or failure through one of two callback interfaces. down
 * keeps its call in a field and cancels the previous one before starting, so an instance tracks
 * only its latest down request. down2 does not track its calls, so several can run at once, and a
 * tag tells their callbacks apart. On a network or write failure, the destination file is deleted
 * before the error callback fires. Callbacks run on OkHttp's background threads, not the main
 * thread.
 */
package com.valnedor.liblibrary.downFiles;

import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkDownLoad {
    /**
     * One client per instance, shared by down and down2 so they reuse its connection pool.
     */
    private OkHttpClient m_httpClient = null;
    /**
     * Last call started by down; cancel() acts only on this call, never on down2 calls.
     */
    private Call call;

    public OkDownLoad() {
        m_httpClient = new OkHttpClient();

    }

    /**
     * Callbacks for down; progress is a whole percent of the declared body length.
     */
    public interface OkDownCallback {
        void downSuccess(String path);

        void downErre();

        void downProgress(int progress);
    }

    /**
     * The same events as OkDownCallback plus downStart, each carrying the caller's tag to show
     * which download it belongs to.
     */
    public interface OkDownCallback2 {
        void downSuccess(String path, String tag);

        void downStart(String tag);

        void downErre(String tag);

        void downProgress(int progress, String tag);
    }

    public void down(String url, final String desFileUrl, final OkDownCallback okDownCallback) {
        Request request;
        // Request.Builder.url throws on a malformed or null url; the caller gets downErre at once
        // and nothing is sent.
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (okDownCallback != null) {
                okDownCallback.downErre();
            }
            return;
        }
        // Stops the earlier down call before the new one replaces it in the field.
        cancel();
        call = m_httpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                File file = new File(desFileUrl);
                // Covers both network failure and cancellation: anything already written to the
                // destination is removed.
                if (file.exists()) {
                    file.delete();
                }
                if (okDownCallback != null) {
                    okDownCallback.downErre();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    File file = new File(desFileUrl);
                    FileUtils.createParentFile(file.getAbsolutePath());
                    InputStream is = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // Truncates earlier content so a shorter new body leaves no stale bytes at
                        // the end of the file.
                        randomAccessFile.setLength(0);
                        // This is -1 when the server sends no length, and the percent is then
                        // computed against that value.
                        long contentLength = response.body().contentLength();
                        is = response.body().byteStream();
                        byte[] byteBuffer = new byte[4096];
                        int curProgress = 0;
                        int len = -1;
                        while ((len = is.read(byteBuffer)) != -1) {
                            curProgress += len;
                            randomAccessFile.write(byteBuffer, 0, len);
                            // Widened to long before multiplying so the product cannot overflow
                            // int; for example, 2048 of 8192 bytes gives 2048*100/8192 = 25.
                            int i = (int) (curProgress * 100L / contentLength);
                            if (okDownCallback != null) {
                                okDownCallback.downProgress(i);
                            }
                        }
                        // Closed before downSuccess so the file is complete on disk when the
                        // caller reads it; the finally block repeats these closes for the paths
                        // that threw.
                        is.close();
                        response.body().close();
                        randomAccessFile.close();
                        if (okDownCallback != null) {
                            okDownCallback.downSuccess(desFileUrl);
                        }

                    } catch (FileNotFoundException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (okDownCallback != null) {
                            okDownCallback.downErre();
                        }
                    } catch (IOException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (okDownCallback != null) {
                            okDownCallback.downErre();
                        }
                    } finally {
                        // Runs for every outcome of the copy.
                        try {
                            response.body().close();
                            if (is != null)
                                is.close();
                            if (randomAccessFile != null)
                                randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (okDownCallback != null) {
                                okDownCallback.downErre();
                            }
                        }
                    }
                } else {
                    // Non-2xx status: the body is closed to free the connection, and the
                    // destination file is not touched.
                    LogUtils.d("服务器端错误");
                    response.body().close();
                    if (okDownCallback != null) {
                        okDownCallback.downErre();
                    }
                }
            }
        });
    }

    /**
     * Like down, but a tag is passed back in every callback and downStart fires before the request
     * is queued; the call is not stored, so cancel() cannot stop it.
     */
    public void down2(String url, final String desFileUrl, final String tag, final OkDownCallback2 okDownCallback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            if (okDownCallback != null) {
                okDownCallback.downErre(tag);
            }
            return;
        }
        // Runs on the caller's thread, before any OkHttp callback.
        if (okDownCallback != null) {
            okDownCallback.downStart(tag);
        }
        m_httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                File file = new File(desFileUrl);
                if (file.exists()) {
                    file.delete();
                }
                if (okDownCallback != null) {
                    okDownCallback.downErre(tag);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    File file = new File(desFileUrl);
                    FileUtils.createParentFile(file.getAbsolutePath());
                    InputStream is = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        randomAccessFile.setLength(0);
                        long contentLength = response.body().contentLength();
                        is = response.body().byteStream();
                        byte[] byteBuffer = new byte[4096];
                        int curProgress = 0;
                        int len = -1;
                        while ((len = is.read(byteBuffer)) != -1) {
                            curProgress += len;
                            randomAccessFile.write(byteBuffer, 0, len);
                            // Same percent formula as down: bytes so far, times 100, divided by
                            // the declared length.
                            int i = (int) (curProgress * 100L / contentLength);
                            if (okDownCallback != null) {
                                okDownCallback.downProgress(i, tag);
                            }
                        }
                        is.close();
                        response.body().close();
                        randomAccessFile.close();
                        if (okDownCallback != null) {
                            okDownCallback.downSuccess(desFileUrl, tag);
                        }

                    } catch (FileNotFoundException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (okDownCallback != null) {
                            okDownCallback.downErre(tag);
                        }
                    } catch (IOException e) {
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        if (okDownCallback != null) {
                            okDownCallback.downErre(tag);
                        }
                    } finally {
                        try {
                            response.body().close();
                            if (is != null)
                                is.close();
                            if (randomAccessFile != null)
                                randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (okDownCallback != null) {
                                okDownCallback.downErre(tag);
                            }
                        }
                    }
                } else {
                    if (okDownCallback != null) {
                        okDownCallback.downErre(tag);
                    }
                    LogUtils.d("服务器端错误");
                    response.body().close();
                }
            }

        });
    }

    /**
     * Affects only the call stored by down. A cancelled call ends either in onFailure or in the
     * read loop's IOException catch, and either path deletes the destination file and reports
     * downErre.
     */
    public void cancel(){
        if(call!=null&&!call.isCanceled()){
            call.cancel();
        }
    }
}
