package com.tencent.ysdk.shell.framework.g;

import com.tencent.ysdk.shell.framework.d;

/**
 * Reads a switch: the cloud store first, then YSDKConfig.ini, then the default.
 */
public class a_2 {
    public static String a(String key, String def) {
        String value = b.a().b(key);
        if (value == null) {
            value = d.m().a(key, null);
        }
        return value == null ? def : value;
    }

    public static boolean a(String key, boolean def) {
        String value = a(key, (String) null);
        if (value == null) {
            return def;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static int a(String key, int def) {
        try {
            return Integer.parseInt(a(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
