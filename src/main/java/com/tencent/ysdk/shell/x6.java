package com.tencent.ysdk.shell;

/**
 * Request signature: a hash of the timestamp, app id, open id and SDK version.
 */
public class x6 {
    public static String a(String timestamp, String appId, String openId, String version) {
        return n8.b(timestamp + "&" + appId + "&" + openId + "&" + version);
    }
}
