package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * A cloud-game command's config, kept in the switch store under the command's key as JSON:
 * {"cloudLoginMode": 1, "isDynamicLoadOkhttp": true}.
 */
public class rh {
    private final int a;
    private final boolean b;

    private rh(int loginMode, boolean loadOkhttp) {
        this.a = loginMode;
        this.b = loadOkhttp;
    }

    /** The config stored under key, or null when there is none or it is not a JSON object. */
    public static rh a(String key) {
        String conf = Switches.get(key, (String) null);
        if (conf == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(conf);
            return new rh(json.optInt("cloudLoginMode"), json.optBoolean("isDynamicLoadOkhttp"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Login mode in the cloud. */
    public int a() {
        return a;
    }

    /** Whether okhttp is to be loaded. */
    public boolean b() {
        return b;
    }
}
