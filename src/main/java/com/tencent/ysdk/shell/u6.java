package com.tencent.ysdk.shell;

/**
 * Signature of a request's extra params ("sf").
 */
public class u6 {
    private static final u6 instance = new u6();

    public static u6 a() {
        return instance;
    }

    public String a(String timestamp, String params) {
        return n8.b(timestamp + "&" + params);
    }
}
