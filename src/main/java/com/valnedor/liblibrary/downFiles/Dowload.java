/*
 * Offers two ways to fetch files. start hands a list of urls and a target folder to a DownLoadTask
 * thread, which reports back through DowloadCallbak on the main thread. startRetrofitToAsnc
 * streams one url into one output file through a Retrofit service that is built on first use. Both
 * paths end in a single onComplite call that carries a list of absolute paths.
 */
package com.valnedor.liblibrary.downFiles;

import com.valnedor.liblibrary.http.http.HttpSir;
import com.valnedor.liblibrary.utils.file.FileStreamCallback;
import com.valnedor.liblibrary.utils.file.FileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class Dowload {
    /**
     * Shared service, created by check() on the first startRetrofitToAsnc call and reused by every
     * later one.
     */
    private static DownLoadServer downLoadServer;
    /**
     * Returns at once: the downloads run on the new thread, and every callback reaches the main
     * thread through the task's handler.
     */
    public static void start(List<String> url, String localPath, DowloadCallbak dowloadCallbak) {

        DownLoadTask downLoadTask = new DownLoadTask(url, localPath, dowloadCallbak);
        downLoadTask.start();
    }

    /**
     * Runs the fetch and file write on a new thread and delivers the result on the main thread as
     * a one-element list holding the file's absolute path. A failure delivers an empty list, as
     * DownLoadTask does when no url downloads.
     */
    public static void startRetrofitToAsnc(String url, final String outFile,final DowloadCallbak dowloadCallbak) {
        check();
        downLoadServer.downloadPicture(url)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // Read once up front so each progress report carries the declared total,
                        // which is -1 when the server sends no length; the index argument is
                        // always 0 because only one file is fetched.
                        final long contentLength = responseBody.contentLength();
                        return FileUtils.inputStreamToFile(responseBody.byteStream(), outFile, new FileStreamCallback() {
                            @Override
                            public void currentLenth(long curentLenth, long lenth) {
                                if (dowloadCallbak != null) {
                                    dowloadCallbak.onDowload(contentLength, curentLenth, 0);
                                }
                            }

                            @Override
                            public void success(File file) {

                            }
                        });
                    }
                }).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Wraps the one written file in a list so this path matches the list-based
                    // onComplite used by DownLoadTask.
                    @Override
                    public void onNext(File file) {
                        List<String> urls = new ArrayList<>();
                        urls.add(file.getAbsolutePath());
                        dowloadCallbak.onComplite(urls);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dowloadCallbak.onComplite(new ArrayList<String>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Double-checked locking: the outer test skips the lock once the service exists, and the inner
     * test stops two threads that both saw null from building it twice.
     */
    private static void check() {
        if (downLoadServer == null) {
            synchronized (Dowload.class) {
                if (downLoadServer == null) {
                    downLoadServer = HttpSir.initService(DownLoadServer.class, "");
                }
            }
        }
    }
}
