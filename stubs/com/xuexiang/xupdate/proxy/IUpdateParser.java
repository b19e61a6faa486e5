// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry serves: turns the update server's reply into an UpdateEntity.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {

    /** Synchronous parse, used when isAsyncParser() is false; null means no update. */
    UpdateEntity parseJson(String json) throws Exception;

    /** Asynchronous parse, used when isAsyncParser() is true; the result goes to callback. */
    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    boolean isAsyncParser();
}
