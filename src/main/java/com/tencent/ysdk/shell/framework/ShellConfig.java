package com.tencent.ysdk.shell.framework;

import android.content.Context;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * The newer shell's view of the system data; the shared values come from d.
 */
public class ShellConfig {
    private static final ShellConfig instance = new ShellConfig();

    public static ShellConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        // Null until the host has handed over its Activity.
        return d.m().g();
    }

    public String getChannel() {
        return d.m().h();
    }

    public String getOfferId() {
        return d.m().o();
    }

    public String getQQAppId() {
        return d.m().q();
    }

    public String getSdkVersion() {
        return d.m().t();
    }

    public String getWXAppId() {
        return d.m().u();
    }

    /**
     * The context whose resources hold the SDK's layouts.
     */
    public Context getResourceContext() {
        return d.m().g();
    }

    public String getServerUrl() {
        // Read from YSDKConfig.ini only, unlike DomainMapper, where the cloud switches come first.
        return d.m().a("YSDK_URL", "");
    }

    public String getSourceChannel() {
        return d.m().a("SOURCE_CHANNEL", "");
    }

    public int getAntiAddictionSwitch() {
        // Reported as 1 or 0; "true" or "1" count as on.
        return Switches.get("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
    }

    public boolean isSandbox() {
        return Switches.get("YSDK_SANDBOX", false);
    }
}
