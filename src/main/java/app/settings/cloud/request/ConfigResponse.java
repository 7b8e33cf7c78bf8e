package app.settings.cloud.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import app.sdk.core.impl.module.dex.DexLoader;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.k.g;

public class ConfigResponse extends g {
    public String sdkConfig = "";
    public String dexInfo = "";


    private void parseData(JsonResponse jsonRsp) {
        try {
            jsonRsp.getString("time");
            if (jsonRsp.has("data")) {
                JsonResponse dataJson = new JsonResponse(jsonRsp.getJSONObject("data"));

                dataJson.optString("patch_info", "");
                sdkConfig = dataJson.optString("sdk_conf", "");

                DexLoader.init();
                if (dataJson.has("dex_info")) {
                    dexInfo = dataJson.optString("dex_info", "");
                    JsonResponse json = new JsonResponse(dexInfo);
                    String main = json.optString("main", "");
                    String md5 = json.optString("md5", "");
                    String url = json.optString("url", "");
                    if (!TextUtils.isEmpty(main)
                            && !TextUtils.isEmpty(md5)
                            && !TextUtils.isEmpty(url)) {
                        DexLoader.load(url, md5, main);
                    }
                }
            } else {
                Logger.warn("AntiAddiction", jsonRsp.toString());
            }
        } catch (Exception e) {
            Logger.error("AntiAddiction", "error=" + e.getMessage());
        }

    }

    public void b(JsonResponse jsonRsp) {
        super.a(jsonRsp);
        if (super.ret == 0) {
            parseData(jsonRsp);
        } else {
            Logger.warn("AntiAddiction", jsonRsp.toString());
        }
    }
}
