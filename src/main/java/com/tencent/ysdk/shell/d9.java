package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.ShellConfig;

/**
 * Resource ids by name, looked up in the context that holds the SDK's layouts.
 */
public class d9 {
    /** Layout id. */
    public static int d(String name) {
        return a(name, "layout");
    }

    /** View id. */
    public static int c(String name) {
        return a(name, "id");
    }

    private static int a(String name, String type) {
        Context context = ShellConfig.getInstance().getResourceContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
