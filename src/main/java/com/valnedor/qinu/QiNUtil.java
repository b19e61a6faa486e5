/*
 * Uploads files or byte arrays to Qiniu through one shared UploadManager, which getInstance
 * creates on first use. Each upload runs asynchronously. When it completes, a Message goes to the
 * caller's Handler with what set to UPLOAD_OK or UPLOAD_ERR and obj set to the bean that was
 * uploaded, so the caller can tell which upload finished. The batch methods start one upload per
 * bean without waiting, so a batch yields one message per bean, in whatever order the uploads
 * finish. getRandomKey builds object keys from the time and a random UUID.
 */
package com.valnedor.qinu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @Description: 七牛上传工具
 */
public class QiNUtil {

    /**
     * Handlers compare msg.what against these values, so UPLOAD_OK and UPLOAD_ERR must stay
     * distinct.
     */
    public static final int UPLOAD_OK = 10;         //前端请不要修改此值。
    public static final int UPLOAD_ERR = 11;       //前端请不要修改此值。

    private static QiNUtil qiNUtil;
    private final UploadManager mUploadManager;

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a manager.
     */
    public static QiNUtil getInstance() {
        if (qiNUtil == null) {
            synchronized (QiNUtil.class) {
                if (qiNUtil == null) {
                    qiNUtil = new QiNUtil();
                }
            }
        }
        return qiNUtil;
    }

    /**
     * 设置项 qiniu.upload：上传服务器（主机:端口，http），为空时用华南机房
     */
    private static final String UPLOAD_HOST = System.getProperty("qiniu.upload");

    /**
     * zone2 (or the qiniu.upload host) with a 60 second response timeout, so every upload from
     * this class goes to that region.
     */
    private QiNUtil() {
        //*******zone2:华南机房
        Configuration config = new Configuration.Builder()
                .responseTimeout(60)   // 服务器响应超时：60秒
                .zone(UPLOAD_HOST == null ? FixedZone.zone2 : new FixedZone(new String[]{UPLOAD_HOST}))// 指定上传区域
                .useHttps(UPLOAD_HOST == null)
                .build();
        // Built once. The region, 60 s timeout and scheme come from qiniu.upload, which is read
        // once when the class loads, so setting the property later changes nothing. HTTPS is used
        // only for the default zone; a custom host is reached over plain HTTP.
        mUploadManager = new UploadManager(config);
    }

    /**
     * 单个文件上传
     */
    public void upLoad(final QiNUploadBean qiNUploadBean, final Handler handler) {
        // Uploads from the bean's File. Only file, key and token are read here.
        mUploadManager.put(qiNUploadBean.file, qiNUploadBean.key, qiNUploadBean.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Both branches attach the bean, so a failure message still identifies its
                        // upload.
                        Message msg = Message.obtain();
                        if (info.isOK()) {
                            msg.what = UPLOAD_OK;
                            msg.obj = qiNUploadBean;
                        } else {
                            msg.what = UPLOAD_ERR;
                            msg.obj = qiNUploadBean;
                            // Only failures are logged here, with the key, the response info and
                            // the response body.
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                        // The Handler processes the message on its own looper's thread, so the
                        // caller's handling does not run inside this callback.
                        handler.sendMessage(msg);
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    // Progress is ignored, so callers only ever see the completion message.
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
    }

    /**
     * uri上传，实际上传的是byteData。
     */
    public void upLoaduri(Context context, final QiNUploadBean qiNUploadBean, final Handler handler) {
        // Sends byteData only. The context and the bean's uri are not read, so callers must fill
        // byteData before calling this method.
        mUploadManager.put(qiNUploadBean.byteData, qiNUploadBean.key, qiNUploadBean.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Message msg = Message.obtain();
                        if (info.isOK()) {
                            msg.what = UPLOAD_OK;
                            msg.obj = qiNUploadBean;
                            // Unlike upLoad, successful uploads are logged here as well.
                            Log.i("qiniu", "图片成功：" + key + ",\r\n " + info + ",\r\n " + res);
                        } else {
                            msg.what = UPLOAD_ERR;
                            msg.obj = qiNUploadBean;
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                        handler.sendMessage(msg);
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
    }

    /**
     * byte数组上传。
     */
    public void upLoadbyteData(final QiNUploadBean qiNUploadBean, final Handler handler) {
        Log.i("qiniu", "upLoadbyteData");
        // Same flow as upLoaduri, with extra log lines at entry, on completion and on success.
        mUploadManager.put(qiNUploadBean.byteData, qiNUploadBean.key, qiNUploadBean.token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.i("qiniu", "complete");
                        Message msg = Message.obtain();
                        if (info.isOK()) {
                            msg.what = UPLOAD_OK;
                            msg.obj = qiNUploadBean;
                            Log.i("qiniu", "isOK");
                        } else {
                            msg.what = UPLOAD_ERR;
                            msg.obj = qiNUploadBean;
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                        handler.sendMessage(msg);
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null));
    }

    /**
     * 多个文件上传
     *
     * @param qiNUploadBeans 文件数组。
     */
    public void uploadBatch(List<QiNUploadBean> qiNUploadBeans, Handler handler) {
        // Returns before any upload finishes. An empty list sends no messages.
        for (QiNUploadBean qiNUploadBean : qiNUploadBeans) {
            upLoad(qiNUploadBean, handler);
        }
    }

    public void uploadBatchURI(Context context, List<QiNUploadBean> qiNUploadBeans, Handler handler) {
        for (QiNUploadBean qiNUploadBean : qiNUploadBeans) {
            // Each bean must already carry byteData; see upLoaduri.
            upLoaduri(context, qiNUploadBean, handler);
        }
    }

    public void uploadBatchbyteData(List<QiNUploadBean> qiNUploadBeans, Handler handler) {
        Log.i("qiniu", "uploadBatchbyteData");
        // One UPLOAD_OK or UPLOAD_ERR message arrives per bean.
        for (QiNUploadBean qiNUploadBean : qiNUploadBeans) {
            upLoadbyteData(qiNUploadBean, handler);
        }
    }

    public static String getRandomKey() {
        // Current milliseconds (13 digits for present-day times) followed directly by a
        // 36-character UUID, with no separator, behind a fixed prefix.
        String random = System.currentTimeMillis() + UUID.randomUUID().toString();
        return "bao_android_" + random;
    }
}
