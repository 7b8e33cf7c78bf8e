package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;

import app.sdk.core.impl.common.pkg.PackageUtils;

import com.tencent.ysdk.shell.framework.h_2;

/**
 * The app store's package, or null when it is not installed.
 */
public class r7 {
    public static PackageInfo a() {
        return PackageUtils.getPackageInfo(h_2.m().g(), "com.tencent.android.qqdownloader");
    }
}
