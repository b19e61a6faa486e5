package com.valnedor.customer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test stand-in for the WeChat app on the device, as the served WeChat SDK finds it: the package
 * com.tencent.mm with the signature the SDK checks, the open-SDK version and pay entry in its
 * metadata, and the content provider the SDK hands requests to. It records each request: the
 * provider path (e.g. "launchWXMiniprogram", "openCustomerServiceChat") and the arguments.
 */
public final class WeChatApp extends ContentProvider {
    /** The open-SDK version the stand-in app reports (one that opens customer-service chats). */
    private static final int OPEN_SDK_VERSION = 0x28001000;

    static final String PAY_ENTRY = "com.tencent.mm.plugin.base.stub.WXPayEntryActivity";

    static final List<List<String>> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** Puts the stand-in WeChat app on the test device. */
    static void install() throws Exception {
        // The signature the SDK accepts is the WeChat app's own certificate, which the SDK carries.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) field.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", OPEN_SDK_VERSION);
        // The activity the SDK starts with a pay request.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Robolectric.buildContentProvider(WeChatApp.class).create("com.tencent.mm.sdk.comm.provider");
    }

    /** The requests handed to the given provider path, oldest first. */
    static List<List<String>> requests(String path) {
        List<List<String>> found = new ArrayList<>();
        synchronized (REQUESTS) {
            for (List<String> request : REQUESTS) {
                if (request.get(0).equals(path)) {
                    found.add(request.subList(1, request.size()));
                }
            }
        }
        return found;
    }

    /**
     * The WeChat app's answer as it sends it, through the SDK's channel, to the app's wxapi
     * activity of that name; returns the intent started.
     */
    static Intent answer(String activity, BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + activity;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> request = new ArrayList<>();
        request.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            request.addAll(Arrays.asList(selectionArgs));
        }
        REQUESTS.add(request);
        return new MatrixCursor(new String[]{"result"});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
