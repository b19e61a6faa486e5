/*
 * Hosts a com.tencent.smtt WebView that loads the URL passed in the key_url extra and sets the
 * title from key_title; with no URL the screen finishes. Page loads move the CustomLoadingView
 * root2 between types through showLoading and the loadError flag, and the loading listener reloads
 * the page. When a page asks for a file, the chrome client saves its callback and takePhoto opens
 * a chooser for the gallery or the camera. onActivityResult then sends the picked or captured Uri
 * back through chooseBelow or chooseAbove. Back walks the web history first, and onDestroy
 * detaches and destroys the WebView.
 */
package com.valnedor.customer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ViewHelper;
import com.valnedor.liblibrary.ui.act.AndroidBug5497Workaround;
import com.valnedor.loading.CustomLoadingView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.activity_html5)
public class H5Activity extends HXBaseActivity {
    @Override
    protected void beforInit() {
        // Runs before init, so AndroidBug5497Workaround is attached to this activity before the
        // layout is set up.
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume to the WebView; any exception from that call is dropped, so
        // the activity lifecycle still goes on.
        try {
            mWebView.onResume();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mWebView.onPause();
        } catch (Exception e) {
        }
    }

    private WebView mWebView;
    private CustomLoadingView root2;
    @Override
    protected void initView() {
        super.initView();

        mWebView = findViewById(R.id.wv_webview);
        root2 = findViewById(R.id.app_h5_fl_root2);
    }

    /**
     * Set by onReceivedError and read in onPageFinished to choose between type 2 with the WebView
     * hidden and a visible WebView. The loading listener clears it before reloading, so an old
     * error cannot hide the new page.
     */
    private boolean loadError;

    @Override
    protected void initClick() {
        // Clears the error, shows the loading state and reloads the current page, whatever root2
        // was showing.
        root2.setLoadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                showLoading(true);
                mWebView.reload();
            }
        });
    }

    /**
     * Intent extra keys that callers use to pass the page URL and title; initData reads both.
     */
    public static final String URL_KEY = "key_url";
    public static final String URL_TITLE = "key_title";

    @Override
    protected void initData() {
        // Both locals come from mWebView.getSettings() and are used in turn below.
        WebSettings settings = mWebView.getSettings();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextZoom(100);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        mWebView.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this same WebView and true is returned, so navigation never
            // leaves the app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // showLoading(false) first shows the WebView; if an error came in during this
                // load, root2 is then switched to type 2 and the WebView is hidden again.
                showLoading(false);
                if (loadError) {
                    root2.setType(2);
                    mWebView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Only sets the flag; the view changes wait for onPageFinished.
                super.onReceivedError(webView, i, s, s1);
                loadError = true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // Shared by the two- and three-argument overloads. It stores the single-Uri callback
            // in mUploadCallbackBelow, which onActivityResult answers through chooseBelow.
            private void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.e("SampleDev", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = valueCallback;
                takePhoto();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.e("SampleDev", "运行方法 openFileChooser-2" + " (acceptType: " + acceptType + ")");
                openFileChooser(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("SampleDev", "运行方法 openFileChooser-3" + " (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(valueCallback);
            }

            // Stores the Uri-array callback and returns true, which tells the WebView the app will
            // answer it; chooseAbove does that after the chooser returns.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e("SampleDev", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });

        // The clients above are already set, so they are in place for the first load; a missing or
        // empty URL finishes the screen before anything loads.
        String url = getIntent().getStringExtra(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setActionTitle(getIntent().getStringExtra(URL_TITLE));
        mWebView.loadUrl(url);
    }

    /**
     * At most one upload callback is answered per result. onActivityResult checks
     * mUploadCallbackBelow first, and each choose method sets its field back to null after
     * answering.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelow;
    private Uri imageUri;
    private int REQUEST_CODE = 1234;

    /**
     * 打开图片选择或拍照
     */
    private void takePhoto() {
        // The file name is shaped as IMG_yyyyMMdd_HHmmss.jpg in the public Pictures directory.
        String root = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;

        String name = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

        // Kept in a field because the camera writes to this file, and a capture result may carry
        // no Uri, so the choose methods report imageUri instead.
        imageUri = Uri.fromFile(new File(root + name));

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The gallery pick is the main intent, and the camera capture is added through
        // EXTRA_INITIAL_INTENTS, so both appear in one chooser.
        Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Answers whichever callback is waiting; if neither is set, it shows an error toast and
        // nothing is delivered.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 多选回调（Uri 数组）的结果返回
     */
    private void chooseAbove(int resultCode, Intent intent) {
        Log.e("SampleDev", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            // Asks the media scanner to index the file at imageUri so a new capture shows in the
            // gallery; this runs on every OK result, gallery picks included.
            updatePhotos();
            // A camera capture with EXTRA_OUTPUT returns no intent, or one without data; both mean
            // the photo at imageUri. A gallery pick returns its Uri in getData.
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    Log.e("SampleDev", "系统返回URI：" + result.toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                Log.e("SampleDev", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // A cancelled or failed choice still answers the page with null, so its pending file
            // request is completed.
            mUploadCallbackAboveL.onReceiveValue(null);
        }

        // Cleared so a later result cannot be delivered to a callback that has already been
        // answered.
        mUploadCallbackAboveL = null;
    }

    /**
     * 单选回调（单个 Uri）的结果返回
     */
    private void chooseBelow(int resultCode, Intent intent) {
        Log.e("SampleDev", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Log.e("SampleDev", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                Log.e("SampleDev", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Same clearing as in chooseAbove, for the single-Uri callback.
        mUploadCallbackBelow = null;

    }


    /**
     * Broadcasts a scan request for imageUri alone; it does not check that the file exists.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * true switches root2 to type 1 and hides the WebView; false switches it to type 0 and shows
     * the WebView.
     */
    protected void showLoading(boolean b) {
        if (b) {
            root2.setType(1);
            mWebView.setVisibility(View.GONE);
        } else {
            root2.setType(0);
            mWebView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before loading is stopped and it is destroyed;
        // any exception is dropped, so super.onDestroy() always runs afterwards.
        try {
            setConfigCallback(null);
            if (mWebView != null) {
                ViewHelper.removeViewToParent(mWebView);
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * 通过反射替换 WebView 内部配置回调持有的 WindowManager
     *
     * @param manager
     */
    public void setConfigCallback(WindowManager manager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, manager);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back first steps through the page's own history and leaves the screen only when there is
        // nothing to go back to.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
        }
        super.onBackPressedSupport();
    }
}
