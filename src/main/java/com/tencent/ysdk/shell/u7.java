package com.tencent.ysdk.shell;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.sdk.core.impl.common.device.NetworkUtils;

/**
 * Network facts: the access point and the mobile operator.
 */
public class u7 {
    public static String i(Context context) {
        return NetworkUtils.getApn(context);
    }

    public static String j(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
