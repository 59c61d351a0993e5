package com.dorlarel.fmjiaju.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

/**
 * 网络状态监听服务：网络连接变化时记下当前是否已连接
 */
public class NetworkStateService extends Service {
    private Binder binder = new MyBinder();
    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        connected = NetUtils.isNetworkConnected(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        CommonUtils.LogPrint("开启网络状态service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public boolean isConnected() {
        return connected;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            connected = NetUtils.isNetworkConnected(context);
            CommonUtils.LogPrint(connected ? "网络状态变为已连接" : "网络状态变为未连接");
        }
    };

    public class MyBinder extends Binder {
        public NetworkStateService getService() {
            return NetworkStateService.this;
        }
    }
}
