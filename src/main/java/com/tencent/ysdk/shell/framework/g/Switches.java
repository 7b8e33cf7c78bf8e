package com.tencent.ysdk.shell.framework.g;

import com.tencent.ysdk.shell.framework.d;

/**
 * Reads a switch: the cloud store first, then YSDKConfig.ini, then the default.
 */
public class Switches {
    public static String get(String key, String def) {
        String value = SwitchStore.getInstance().get(key);
        if (value == null) {
            // The ini is read only when the cloud store lacks the key.
            value = d.m().a(key, null);
        }
        return value == null ? def : value;
    }

    public static boolean get(String key, boolean def) {
        String value = get(key, (String) null);
        if (value == null) {
            return def;
        }
        // "true" in any case or "1" is on; anything else, such as "yes", is off.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static int get(String key, int def) {
        try {
            // Surrounding spaces are ignored; a non-number gives def.
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
