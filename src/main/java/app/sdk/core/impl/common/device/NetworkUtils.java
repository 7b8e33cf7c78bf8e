package app.sdk.core.impl.common.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network facts. Each method returns "" rather than null.
 */
public class NetworkUtils {
    /**
     * The active network's access point: "wifi", the mobile APN name (e.g. "cmnet"), or "" when
     * there is no connection or no name.
     */
    public static String getApn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi has no APN, so a fixed name stands for it.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        // Lowercased so that "CMNET" and "cmnet" give the same value.
        return apn == null ? "" : apn.toLowerCase();
    }

    /**
     * The mobile operator's name, or "" when there is none.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
