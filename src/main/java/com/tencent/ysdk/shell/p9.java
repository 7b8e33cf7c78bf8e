package com.tencent.ysdk.shell;

import sdk.internal.impl.core.common.http.UrlEncoder;

public class p9 {
    public static String b(String s) {
        return UrlEncoder.encode(s);
    }
}
