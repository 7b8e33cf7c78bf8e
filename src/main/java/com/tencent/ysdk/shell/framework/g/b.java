package com.tencent.ysdk.shell.framework.g;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Holds the switches pulled from the cloud ("sdk_conf"), and whose config they are.
 */
public class b {
    private static final b instance = new b();

    private final Map<String, String> switches = new HashMap<String, String>();
    private int platform;
    private String openId = "";

    public static b a() {
        return instance;
    }

    public synchronized void a(int platform, String openId) {
        this.platform = platform;
        this.openId = openId == null ? "" : openId;
    }

    /**
     * Replaces the stored switches with the keys of the given JSON object; a text that is not a
     * JSON object leaves them as they were.
     */
    public synchronized void a(String sdkConf) {
        try {
            JSONObject conf = new JSONObject(sdkConf);
            switches.clear();
            for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
                String key = keys.next();
                switches.put(key, conf.optString(key));
            }
            Logger.debug("YSDK_SWITCH", "switches of " + platform + "/" + openId + ": " + switches);
        } catch (Exception e) {
            Logger.error("YSDK_SWITCH", "bad sdk_conf: " + sdkConf);
        }
    }

    synchronized String b(String key) {
        return switches.get(key);
    }
}
