package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.sdk.core.impl.common.pkg.PackageUtils;

/**
 * The game's own label and version name.
 */
public class AppInfo {
    public static String getLabel(Context context) {
        // String.valueOf turns a null label into "null" instead of throwing.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = PackageUtils.getPackageInfo(context, context.getPackageName());
        // Empty, never null, when the package or its version name cannot be read.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
