/*
 * Parses a config pull response: b keeps the raw response, passes it to the inherited a, and when
 * ret is then 0 extracts data.sdk_conf for getSdkConf. If ret is nonzero or data or sdk_conf is
 * missing, sdkConf keeps its previous value.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;
import com.tencent.ysdk.shell.framework.k.g;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.log.Logger;

public class PullConfigResponse extends g {

    private JsonResponse lastResponse;
    private JSONObject sdkConf;

    private void parseSdkConf(JsonResponse obj) {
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

    public JsonResponse getLastResponse() {
        return lastResponse;
    }

    public JSONObject getSdkConf() {
        return sdkConf;
    }

    @Override
    public void b(JsonResponse obj) {
        // The raw response is kept even when ret is nonzero, so getLastResponse serves failures
        // too.
        lastResponse = obj;
        super.a(obj);
        if (super.ret == 0) {
            parseSdkConf(obj);
        } else {
            Logger.debug("YSDK_RSP", "PullNewConfigResponse failed: " + obj.toString());
        }
    }
}
