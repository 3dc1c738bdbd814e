/*
 * Reports whether a mobile or Wi-Fi network is connected and, only when one is, starts the Mobile
 * Ads SDK with the AdMob app id that AppDataLoaded keeps in its shared preferences.
 */
package com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.MobileAds;

public class AdUtils {
    public static int adEventCount = 0;
    public static int secondFlag = 0;

    /**
     * Only mobile and Wi-Fi count as connected. A network type the device lacks counts as not
     * connected, and any exception yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean mobileNwInfo = false, wifiNwInfo = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileNwInfo = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED;
            wifiNwInfo = wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileNwInfo || wifiNwInfo;
    }

    public static void initAdMobAppId(Context activity) {
        if (isNetworkConnected(activity)) {
            // AppDataLoaded.preferences is set in AppDataLoaded.onCreate and must exist by now;
            // until requestAppData has stored an admob_app_id, the id passed is the empty default.
            MobileAds.initialize(activity, AppDataLoaded.preferences.getString("admob_app_id", ""));
        }
    }
}
