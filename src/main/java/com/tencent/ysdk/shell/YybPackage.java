package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;

import app.sdk.core.impl.common.pkg.PackageUtils;

import com.tencent.ysdk.shell.framework.ShellConfig;

/**
 * The app store's package, or null when it is not installed.
 */
public class YybPackage {
    public static PackageInfo getPackageInfo() {
        // Looked up by package name through the SDK's stored context.
        return PackageUtils.getPackageInfo(ShellConfig.getInstance().getContext(), "com.tencent.android.qqdownloader");
    }
}
