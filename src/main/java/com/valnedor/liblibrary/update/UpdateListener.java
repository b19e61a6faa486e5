package com.valnedor.liblibrary.update;

import java.io.File;

/**
 * Download events from UpdateTask. onStart comes from the download thread; the other calls arrive
 * through the task's Handler.
 */
public interface UpdateListener {

    /**
     * 下载
     */
    void onDownLoad(float ratio, int all_size);

    /**
     * 速度
     */
    void updateSpeed(String speed);

    /**
     * 成功
     */
    void onSucess(File file, Build build);

    /**
     * 错误
     */
    void onErre(String erre);

    /**
     * 执行完毕
     */
    void onComplite();

    /**
     * 开始下载
     */
    void onStart(int length);
}
