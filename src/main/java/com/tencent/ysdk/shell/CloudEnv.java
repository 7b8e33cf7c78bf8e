package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * Cloud-game environment facts. The environment is named by the YSDK_CLOUD_ENV switch.
 */
public class CloudEnv {
    private static final CloudEnv instance = new CloudEnv();
    /**
     * One YybInfo for the process, always the same object.
     */
    private final YybInfo info = new YybInfo();

    public static CloudEnv getInstance() {
        return instance;
    }

    public boolean isCloudEnv() {
        // Read on every call, so a later cloud pull can change the answer.
        return Switches.get("YSDK_CLOUD_ENV", false);
    }

    public YybInfo getYybInfo() {
        return info;
    }
}
