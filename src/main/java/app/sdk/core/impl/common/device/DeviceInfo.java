package app.sdk.core.impl.common.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts as Android gives them; the model and OS version are read once and again on
 * refresh(). The qimei, imei2 and oaid ids come only from outside SDKs that this part of the SDK
 * does not have, so they are "".
 */
public final class DeviceInfo {
    /** The os value the server uses for Android. */
    private static final int OS_ANDROID = 1;

    /**
     * These are cached so refresh() can read them again. The brand, in contrast, is read from
     * Build on every call.
     */
    private static String model = Build.MODEL;
    private static String osVersion = Build.VERSION.RELEASE;

    private DeviceInfo() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return model;
    }

    public static void refresh() {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    public static int getOsType() {
        return OS_ANDROID;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    /**
     * The Wi-Fi MAC address, or "" when Wi-Fi or the permission to read it is unavailable.
     */
    public static String getMacAddress(Context context) {
        // Each step can give null (no Wi-Fi service, no connection info, no address), and every
        // null ends as "".
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getOrientation(Context context) {
        // This is Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2), or 0 when
        // it is undefined.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, e.g. 1080*2340 on a phone held upright. The numbers follow the
        // current orientation, so they swap when the screen turns.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getQimei() {
        return "";
    }

    public static String getQimei36() {
        return "";
    }

    /**
     * context is not read.
     */
    public static String getImei2(Context context) {
        return "";
    }

    public static String getOaid() {
        return "";
    }
}
