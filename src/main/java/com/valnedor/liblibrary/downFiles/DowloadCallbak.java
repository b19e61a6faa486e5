/*
 * Receives download start, the current file's index, byte progress and the final saved paths.
 */
package com.valnedor.liblibrary.downFiles;

import java.util.List;

public interface DowloadCallbak {
    void onStart();
    void onIndexChange(int i);
    void onDowload(long contentLength, long curProgress, int index);
    void onComplite(List<String> urls);
}
