package com.tencent.ysdk.shell.framework.g;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.sdk.core.impl.common.util.SettingsStore;
import sdk.internal.impl.core.common.log.Logger;

/**
 * Holds the switches pulled from the cloud ("sdk_conf"), and whose config they are. The last
 * sdk_conf taken is kept in SettingsStore, so the next start has it before its own pull's reply.
 */
public class SwitchStore {
    private static final SwitchStore instance = new SwitchStore();
    private static final String KEY_SDK_CONF = "KEY_LAST_SDK_CONF";

    private final Map<String, String> switches = new HashMap<String, String>();
    private int platform;
    private String openId = "";

    public static SwitchStore getInstance() {
        return instance;
    }

    public synchronized void setOwner(int platform, String openId) {
        this.platform = platform;
        this.openId = openId == null ? "" : openId;
    }

    /**
     * Replaces the stored switches, and the kept copy, with the keys of the given JSON object; a
     * text that is not a JSON object leaves them as they were.
     */
    public synchronized void update(String sdkConf) {
        if (take(sdkConf)) {
            // Kept only after it parsed, so a bad text never replaces the kept copy.
            SettingsStore.put(KEY_SDK_CONF, sdkConf);
        }
    }

    /**
     * At start, once the Activity is handed over: takes back the kept copy of the last sdk_conf.
     */
    public synchronized void restore() {
        // With nothing kept, "{}" clears the switches.
        take((String) SettingsStore.get(KEY_SDK_CONF, "{}"));
    }

    private boolean take(String sdkConf) {
        try {
            JSONObject conf = new JSONObject(sdkConf);
            // Cleared only after the text parsed, so a bad text leaves the old switches in place.
            switches.clear();
            for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are stored as text; nested objects keep their JSON form.
                switches.put(key, conf.optString(key));
            }
            // platform and openId only label the log.
            Logger.debug("YSDK_SWITCH", "switches of " + platform + "/" + openId + ": " + switches);
            return true;
        } catch (Exception e) {
            Logger.error("YSDK_SWITCH", "bad sdk_conf: " + sdkConf);
            return false;
        }
    }

    /**
     * Package-private: reads go through Switches.
     */
    synchronized String get(String key) {
        return switches.get(key);
    }
}
