/*
 * Both checks read the active network from ConnectivityManager; when there is none they return
 * false.
 */
package com.briletro.account.jzb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the network type is tested; isConnected is not consulted here, unlike the method
        // above.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
