// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry serves: holds one check's settings, fetches the update url, runs the parser and prompts when a newer version exists.
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateBuilder {

    private static final String TAG = "XUpdate";
    private static final String PREFS = "xupdate_prefs";
    private static final String KEY_IGNORED_VERSION = "ignored_version";
    private static OkHttpClient client;

    private final Context context;
    private String updateUrl;
    private IUpdateParser updateParser;
    private int themeColor = Color.parseColor("#FFE94C3D");
    private int topResId;
    private int buttonTextColor = Color.WHITE;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    UpdateBuilder(Context context) {
        this.context = context;
    }

    public UpdateBuilder updateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public UpdateBuilder updateParser(IUpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    /** Colour of the prompt's update button. */
    public UpdateBuilder promptThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    /** Picture shown at the top of the prompt. */
    public UpdateBuilder promptTopResId(int topResId) {
        this.topResId = topResId;
        return this;
    }

    public UpdateBuilder promptButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    /** Requests updateUrl in the background; the reply is parsed and acted on on the main thread. */
    public void update() {
        if (TextUtils.isEmpty(updateUrl)) {
            throw new IllegalStateException("updateUrl is not set");
        }
        if (updateParser == null) {
            throw new IllegalStateException("updateParser is not set");
        }
        Request request;
        try {
            request = new Request.Builder().url(updateUrl).get().build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad update url " + updateUrl, e);
            return;
        }
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "update check failed: " + updateUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        Log.e(TAG, "update check failed: HTTP " + response.code());
                        return;
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    Log.e(TAG, "cannot read update reply", e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parse(body);
                    }
                });
            }
        });
    }

    private static synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Every parser the project passes is synchronous (isAsyncParser() false). */
    private void parse(String json) {
        try {
            // isAsyncParser() is never asked here, so the callback form of parseJson is never
            // used. XUpdate, by contrast, calls that form when the parser reports true.
            onEntity(updateParser.parseJson(json));
        } catch (Exception e) {
            Log.e(TAG, "cannot parse update reply", e);
        }
    }

    private void onEntity(final UpdateEntity entity) {
        if (entity == null || !entity.isHasUpdate()) {
            Log.i(TAG, "no new version");
            return;
        }
        if (!entity.isForce() && entity.isIgnorable()
                && TextUtils.equals(prefs().getString(KEY_IGNORED_VERSION, null), entity.getVersionName())) {
            Log.i(TAG, "version " + entity.getVersionName() + " was ignored");
            return;
        }
        new UpdateDialog(context, entity, themeColor, topResId, buttonTextColor, new Runnable() {
            @Override
            public void run() {
                prefs().edit().putString(KEY_IGNORED_VERSION, entity.getVersionName()).apply();
            }
        }).show();
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
