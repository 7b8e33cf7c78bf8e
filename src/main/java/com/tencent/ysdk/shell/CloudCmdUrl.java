package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.h_2;

public class CloudCmdUrl {
    public static String buildCmdUrl(String cmdKey) {
        boolean sandbox = h_2.m().B();
        // Sandbox uses plain http. The command key is inserted into the path, and the trailing "?"
        // awaits query parameters.
        String format = sandbox ? "http://sandbox.service.example/cmd/%s?" : "https://api.service.example/cmd/%s?";
        return String.format(format, cmdKey);
    }
}
