package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.sdk.core.impl.common.pkg.PackageUtils;
import com.tencent.ysdk.shell.framework.g.SwitchStore;

import java.io.InputStream;
import java.util.Properties;

import sdk.internal.impl.core.common.log.Logger;

/**
 * The SDK's system data: the host's Activity and the values of assets/YSDKConfig.ini, read once
 * when the host hands over its Activity (the cloud switches kept from the last pull come back then).
 */
public class d {
    private static final String SDK_VERSION = "1.0.0";
    private static final d instance = new d();

    private Activity activity;
    private Context context;
    private final Properties config = new Properties();

    public static d m() {
        return instance;
    }

    /**
     * The host's part at start-up: hands over its Activity, loads YSDKConfig.ini and the kept
     * cloud switches.
     */
    public synchronized void a(Activity act) {
        activity = act;
        // The application context is kept, not the Activity, for long-lived use.
        context = act.getApplicationContext();
        // Cleared first so keys from an earlier hand-over do not linger.
        config.clear();
        try (InputStream in = act.getAssets().open("YSDKConfig.ini")) {
            config.load(in);
        } catch (Exception e) {
            Logger.error("YSDK_DOCTOR", "YSDKConfig.ini not found: " + e.getMessage());
        }
        // Restored here so the kept cloud switches are in place before any pull's reply.
        SwitchStore.getInstance().restore();
    }

    public String a(String key, String def) {
        String value = config.getProperty(key);
        // Values are trimmed; an absent key gives def.
        return value == null ? def : value.trim();
    }

    public Context g() {
        return context;
    }

    public Activity d() {
        return activity;
    }

    public String h() {
        return a("CHANNEL", "");
    }

    public String o() {
        return a("OFFER_ID", "");
    }

    public String q() {
        return a("QQ_APP_ID", "");
    }

    public String u() {
        return a("WX_APP_ID", "");
    }

    public String t() {
        return SDK_VERSION;
    }

    public int k() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public String l() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public boolean w() {
        // Anything but "true" in any case reads as false.
        return Boolean.parseBoolean(a("YSDK_DEBUG_LOG", "false"));
    }

    /**
     * True for a reg channel that is not worth storing: empty or the default "00000000".
     */
    public boolean a(String regChannel) {
        return TextUtils.isEmpty(regChannel) || "00000000".equals(regChannel);
    }

    private PackageInfo packageInfo() {
        // Requires a(Activity) to have run first, since context is set there.
        return PackageUtils.getPackageInfo(context, context.getPackageName());
    }
}
