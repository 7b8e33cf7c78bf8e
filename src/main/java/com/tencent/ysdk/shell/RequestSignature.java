package com.tencent.ysdk.shell;

/**
 * Request signature: a hash of the timestamp, app id, open id and SDK version.
 */
public class RequestSignature {
    public static String sign(String timestamp, String appId, String openId, String version) {
        // Fields are joined with "&" in this fixed order; any change changes every signature.
        return Md5Utils.getMd5(timestamp + "&" + appId + "&" + openId + "&" + version);
    }
}
