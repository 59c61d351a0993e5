/*
 * Service that registers a connectivity-change receiver in onCreate and unregisters it in
 * onDestroy. The receiver only logs whether the network is now connected. onBind returns a plain
 * Binder.
 */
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
 * 网络状态监听服务：网络连接变化时记下日志
 */
public class NetworkStateService extends Service {
    private Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // service.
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

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonUtils.LogPrint(NetUtils.isNetworkConnected(context) ? "网络状态变为已连接" : "网络状态变为未连接");
        }
    };
}
