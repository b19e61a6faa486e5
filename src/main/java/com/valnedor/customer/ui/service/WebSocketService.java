package com.valnedor.customer.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.UserManager;
import com.valnedor.customer.hxim.common.utils.ToastUtils;
import com.valnedor.customer.ui.mvvm.api.ApiUrl;
import com.valnedor.customer.ui.mvvm.api.bean.InitBean;
import com.valnedor.customer.ui.mvvm.user.AESOperator;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.customer.ui.receiver.NotificationClickReceiver;
import com.valnedor.liblibrary.ui.notification.LibNotification;
import com.valnedor.liblibrary.ui.notification.LibNotificationCallback;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ResourceUtils;
import com.mrrun.screenshotsshare.ScreenShotFileObserver;
import com.mrrun.screenshotsshare.ScreenShotFileObserverManager;
import com.tencent.mmkv.MMKV;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService extends Service {

    private WebSocketClient webSocketClient;
    private Timer mTimer;
    private Timer uploadTimer;
    private boolean isClosed = true;
    final Map<String, String> header = new HashMap<>();
    private BroadcastReceiver connectionReceiver;
    private long time = 0;
    private long fuck = 0;
    private LibNotification libNotification;
    private int notifiIndex = 1;
    private static final String TAG = "WebSocketService";

    private void notification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("userWebSocketService_ID", "userWebSocketService_NAME", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "userWebSocketService_ID").build();
            startForeground(1, notification);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 100);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "WebSocketService onCreate");

        ScreenShotFileObserverManager.INSTANCE.registerScreenShotFileObserver(new ScreenShotFileObserver.ScreenShotLister() {
            @Override
            public void finshScreenShot(String storagePath) {
                Log.i(TAG, getClass().getSimpleName() + "finshScreenShot path = " + storagePath);
            }

            @Override
            public void beganScreenShot(String storagePath) {
                Log.i(TAG, getClass().getSimpleName() + "beganScreenShot path = " + storagePath);
                SocketHelper.get().socketType("007," + storagePath);
            }
        });
        notification();
        notifiIndex = 100;
        libNotification = new LibNotification("WebSocketService", new LibNotificationCallback() {
            @Override
            public void changeBuild(NotificationCompat.Builder mBuilder) {
                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                // 通知的标题
                mBuilder.setContentTitle(ResourceUtils.getString(R.string.app_name));


                Intent intent = new Intent(WebSocketService.this, NotificationClickReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(WebSocketService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(pendingIntent);
            }

            @Override
            public RemoteViews getNotifiView() {
                return null;
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "WebSocketService onStartCommand");

        if (connectionReceiver == null) {
            mTimer = new Timer();
            uploadTimer = new Timer();
            connectionReceiver = new BroadcastReceiver() {
                // 在监听网络连接是否有变化
                @Override
                public void onReceive(Context context, Intent intent) {
                    //获取手机的连接服务管理器，这里是连接管理器类
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork == null || !activeNetwork.isAvailable()) {
                        LogUtils.d("网络断开");
                        Toast.makeText(getApplicationContext(), "网络已断开，请重新连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (activeNetwork.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            fuck = System.currentTimeMillis() - time;
                            time = System.currentTimeMillis();
                            if (fuck < 5000) {
                                return;
                            }
                            LogUtils.d("网络变化！！！====>>>>" + "切换至wifi");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            LogUtils.d("网络变化！！！====>>>>" + "切换至移动数据");
                            break;
                        default:
                            LogUtils.d("网络变化！！！====>>>>" + "未知type!");

                            break;
                    }
                    if (webSocketClient != null) {
                        LogUtils.d("webSocketClient准备关闭！！");
                        webSocketClient.close();
                    }
                    if (isClosed) {
                        LogUtils.d("webSocketClient初始化并且准备连接！！！");
                        webSocketConnect();
                    }
                }
            };

            //注册广播接收变化网络状态
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, intentFilter);

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isClosed) {
                        LogUtils.d("task:--webSocketClient初始化并且准备连接！！！");
                        webSocketConnect();
                    }
                }
            }, 5000, 3000);

            InitBean initBean = UserManager.get().getInitBean();
            uploadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SocketHelper.get().socketType("-100");
                }
            }, 10000, initBean != null ? initBean.uploadTime * 1000 : 1000 * 60);
        }
        return START_REDELIVER_INTENT;
    }


    public void webSocketConnect() {
        // An attempt still connecting ends in onOpen or onError; close() cannot stop it yet.
        if (webSocketClient != null && webSocketClient.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
            return;
        }
        URI uri = null;
        try {
            String websocketUrl = ApiUrl.SOCKET_URL_WSS;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                websocketUrl = ApiUrl.SOCKET_URL_WS;
            }
            try {
                websocketUrl = websocketUrl + AESOperator.Encrypt(MMKV.defaultMMKV().decodeString("session"), Constant.YSAESKEY1, Constant.YSAESKEY2).replace("/", "@");
            } catch (Exception e) {
                ToastUtils.showToast("webSocket 加密错误");
                return;
            }

            uri = new URI(websocketUrl);

            if (webSocketClient != null) {
                webSocketClient.close();
            }

            webSocketClient = new WebSocketClient(uri, header) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LogUtils.d("message: onOpen");

                    isClosed = false;
                }

                @Override
                public void onMessage(String message) {
                    LogUtils.d("message: onMessage:" + message);
                    JSONObject obj;
                    try {

                        if (TextUtils.equals("curHeart", message)) {
                            return;
                        }

                        obj = new JSONObject(message);
                        if (obj.has("code")) {
                            String code = obj.getString("code");
                            // 4: 需要处理评价逻辑
                            if (!TextUtils.isEmpty(code) && code.equals("4")) {
                                String jobId = obj.getString("jobId");
                                if (!TextUtils.isEmpty(jobId)) {
                                    Constant.jobId = jobId;
                                    SocketHelper.get().socketType("pingjia:");
                                }
                            }
                            SocketHelper.get().socketType(code);
                            if ("999".equals(code)) {
                                webSocketClient.send("curHeart");
                                return;
                            }
                        }
                        if (obj.has("refreshType")) {
                            String code = obj.getString("refreshType");
                            SocketHelper.get().socketType(code);
                            if ("webSite".equals(code)) {
                                libNotification.showNotication(notifiIndex++);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.d("message: onClose");
                    webSocketClient.sendPing();
                    isClosed = true;

                }

                @Override
                public void onError(Exception e) {
                    LogUtils.d("message: onError" + e.getMessage());
                    isClosed = true;
                }
            };

            webSocketClient.connect();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "WebSocketService onDestroy");
        LogUtils.d("message: onDestroy:");
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }

    }
}
