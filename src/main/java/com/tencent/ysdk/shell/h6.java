package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * The domain to send to: as given, unless the cloud settings name another server address.
 */
public class h6 {
    private static final h6 instance = new h6();

    public static h6 a() {
        return instance;
    }

    public String a(String domain) {
        return Switches.get("YSDK_URL", domain);
    }
}
