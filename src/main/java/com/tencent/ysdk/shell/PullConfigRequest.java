package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * Keeps the raw last response and, on success, the "data.sdk_conf" object.
 */
public class PullConfigRequest extends k6 {

    private m9 lastResponse;
    private JSONObject sdkConf;

    private void parseSdkConf(m9 obj) {
        if (obj == null || !obj.has("data")) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.has("sdk_conf")) {
            return;
        }
        sdkConf = data.optJSONObject("sdk_conf");
    }

    public m9 getLastResponse() {
        return lastResponse;
    }

    public JSONObject getSdkConf() {
        return sdkConf;
    }

    @Override
    public void b(m9 obj) {
        // Stored before the status check, so getLastResponse also returns failed responses.
        lastResponse = obj;
        super.a(obj);
        // sdkConf keeps its previous value when the call fails or the object is absent.
        if (super.a == 0) {
            parseSdkConf(obj);
        } else {
            t8.d("YSDK_RSP", "PullNewConfigResponse failed: " + obj.toString());
        }
    }
}
