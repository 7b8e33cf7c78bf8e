/*
 * Builds the command endpoint for a key, choosing a sandbox HTTP host or a production HTTPS host
 * from ShellConfig; the trailing "?" precedes any query.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.ShellConfig;

public class CloudCmdUrl {
    public static String buildCmdUrl(String cmdKey) {
        boolean sandbox = ShellConfig.getInstance().isSandbox();
        String format = sandbox ? "http://sandbox.service.example/cmd/%s?" : "https://api.service.example/cmd/%s?";
        return String.format(format, cmdKey);
    }
}
