package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * A cloud-game command's config, kept in the switch store under the command's key as JSON:
 * {"cloudLoginMode": 1, "isDynamicLoadOkhttp": true}.
 */
public class CgInitConfig {
    private final int cloudLoginMode;
    private final boolean dynamicLoadOkhttp;

    private CgInitConfig(int loginMode, boolean loadOkhttp) {
        this.cloudLoginMode = loginMode;
        this.dynamicLoadOkhttp = loadOkhttp;
    }

    /** The config stored under key, or null when there is none or it is not a JSON object. */
    public static CgInitConfig load(String key) {
        // The cast picks the String overload; null means neither the cloud store nor the ini has
        // the key.
        String conf = Switches.get(key, (String) null);
        if (conf == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(conf);
            // Absent fields fall back to 0 and false instead of failing.
            return new CgInitConfig(json.optInt("cloudLoginMode"), json.optBoolean("isDynamicLoadOkhttp"));
        } catch (JSONException e) {
            // A malformed config reads the same as no config.
            return null;
        }
    }

    /** Login mode in the cloud. */
    public int getCloudLoginMode() {
        return cloudLoginMode;
    }

    /** Whether okhttp is to be loaded. */
    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }
}
