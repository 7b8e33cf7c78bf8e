package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.sdk.core.impl.common.pkg.PackageUtils;

/**
 * The game's own label and version name.
 */
public class p7 {
    public static String a(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String b(Context context) {
        PackageInfo info = PackageUtils.getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
