package app.settings.cloud.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

public class SwitchConfigRequest extends f {
    private ConfigParams config = null;
    private h callback;

    public SwitchConfigRequest(ConfigParams config, h callback) {
        super("/conf/get_ysdk_update_conf");
        this.config = config;
        this.callback = callback;
    }

    private void appendParam(StringBuilder sb, String param, String paramName) {
        if (!TextUtils.isEmpty(param)) {
            sb.append("&").append(paramName).append("=").append(UrlEncoder.encode(param));
        }
    }

    @Override
    protected void a(int statusCode, JsonResponse response) {
        ConfigResponse rsp = new ConfigResponse();
        rsp.a(statusCode, response);

        Log.d("YSDK", "request conf: /conf/get_ysdk_update_conf");
        if (callback != null) {
            callback.a(rsp);
        }
    }

    @Override
    protected void a(int statusCode, String response) {
        ConfigResponse rsp = new ConfigResponse();
        rsp.a(statusCode, response);
        if (callback != null) {
            callback.a(rsp);
        }
    }

    protected String d() {
        StringBuilder sb = new StringBuilder();
        sb.append("?").append("appid").append("=").append(UrlEncoder.encode(config.appId));
        sb.append("&").append("scene").append("=").append(String.valueOf(config.scene));
        appendParam(sb, config.soMd5, "soMd5");
        appendParam(sb, config.productModel, "productModel");
        appendParam(sb, config.os, "os");
        appendParam(sb, config.osVersion, "osVersion");
        appendParam(sb, config.sdkVersion, "sdkVersion");
        appendParam(sb, config.appVersionName, "appVersionName");
        if (config.appVersionCode > 0) {
            sb.append("&").append("appVersionCode").append("=").append(config.appVersionCode);
        }
        appendParam(sb, config.apn, "apn");

        appendParam(sb, config.openId, "openid");
        if (config.platform > 0) {
            sb.append("&").append("platform").append("=").append(config.platform);
        }
        appendParam(sb, config.channel, "channel");
        appendParam(sb, config.regChannel, "regChannel");

        Logger.debug(sb.toString());
        try {
            sb.append(b(ePlatform.getEnum(config.platform), config.openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        String url = a() + sb.toString();
        return url;
    }
}
