/*
 * Reports whether the device has a connected network. It uses one shared instance, which queries
 * the system connectivity service through the Context stored in PluginServiceUtil.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

/**
 * 网络状态
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * @return 当前网络已连接
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) PluginServiceUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, and that counts as unavailable.
        return info != null && info.isConnected();
    }
}
