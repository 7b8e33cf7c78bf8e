package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.sdk.core.impl.common.device.DeviceInfo;

/**
 * Device facts sent with each request. The qimei, imei2 and oaid ids come only from outside SDKs
 * that this part of the SDK does not have, so they are "".
 */
public class v7 {
    public static String b() {
        return Build.BRAND;
    }

    public static String d() {
        return DeviceInfo.getModel();
    }

    public static int k(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String l(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String g() {
        return "";
    }

    public static String h() {
        return "";
    }

    public static String b(Context context) {
        return "";
    }

    public static String e() {
        return "";
    }
}
