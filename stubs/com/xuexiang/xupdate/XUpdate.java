// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry serves: starts an update check.
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    private XUpdate() {
    }

    public static UpdateBuilder newBuild(Context context) {
        return new UpdateBuilder(context);
    }
}
