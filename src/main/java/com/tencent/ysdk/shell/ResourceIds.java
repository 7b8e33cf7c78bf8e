package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.ShellConfig;

/**
 * Resource ids by name, looked up in the context that holds the SDK's layouts.
 */
public class ResourceIds {
    /** Layout id. */
    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    /** View id. */
    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        // Looked up in the resource context's own package.
        Context context = ShellConfig.getInstance().getResourceContext();
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
