package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * Cloud-game environment facts. The environment is named by the YSDK_CLOUD_ENV switch.
 */
public class dj {
    private static final dj instance = new dj();
    private final oh info = new oh();

    public static dj b() {
        return instance;
    }

    public boolean isCloudEnv() {
        return Switches.get("YSDK_CLOUD_ENV", false);
    }

    public oh a() {
        return info;
    }
}
