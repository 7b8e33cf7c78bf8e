package com.tencent.ysdk.framework.common;

/**
 * Login platforms; the value is what the server and the login results carry.
 */
public enum ePlatform {
    /**
     * These numbers are sent and stored, so changing one breaks values written earlier.
     */
    None(0),
    QQ(1),
    WX(2),
    Guest(3);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * An unknown value gives None, so a start-up request without a login still has a platform.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
