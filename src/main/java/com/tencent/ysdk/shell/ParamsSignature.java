package com.tencent.ysdk.shell;

/**
 * Signature of a request's extra params ("sf").
 */
public class ParamsSignature {
    private static final ParamsSignature instance = new ParamsSignature();

    public static ParamsSignature getInstance() {
        return instance;
    }

    public String sign(String timestamp, String params) {
        // Example: timestamp "123" and params "a=1" hash the text "123&a=1".
        return Md5Utils.getMd5(timestamp + "&" + params);
    }
}
