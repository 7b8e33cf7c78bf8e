/*
 * Base for HTTP requests to the SDK server: subclasses supply the URL through buildRequestUrl and
 * receive outcomes through handleJsonResponse or handleErrorResponse, which httpCallback calls.
 * buildQueryString assembles the query from a map of common parameters (timestamp, app id, trace
 * id, signature, SDK, host app and install info) plus a signed block over extra and device
 * parameters, and both share one timestamp. The domain and origin host are cached in static fields
 * shared by every request, while path, startTime and traceId belong to each instance. Callback
 * outcomes that reach the reporting step are sent as a ysdkHttpRequest event carrying path,
 * elapsed time, HTTP status and error code.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import app.sdk.core.impl.common.device.DeviceInfo;
import app.sdk.core.impl.common.device.NetworkUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.ShellConfig;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import sdk.internal.impl.core.common.log.Logger;
import sdk.core.base.impl.common.util.StringUtils;
import app.sdk.core.impl.module.report.ReportUtils;

public abstract class BaseRequest {
    protected String path = "";
    /**
     * Elapsed times in the callback are the current time minus this value, so they mean something
     * only once it holds the send time; while it is 0 they equal the raw clock.
     */
    protected long startTime = 0L;

    public byte[] payload = null;

    public HashMap extras = new HashMap();

    /**
     * Static, so the first non-empty server URL read by any request is reused by all later ones,
     * across every subclass.
     */
    protected static String domain = "";
    protected static String originHost = "";
    /**
     * A fresh UUID per instance, sent as traceid and returned by getTraceId.
     */
    protected String traceId = UUID.randomUUID().toString();
    /**
     * When false, buildExtraParams leaves out imei, qimei and imei2; qimei36 and oaid are still
     * sent.
     */
    protected boolean includeDeviceIds = true;

    /**
     * Each branch calls the subclass handler first and reports afterwards, so a handler that
     * throws skips the report.
     */
    public HttpCallback httpCallback = new HttpCallback() {

        @Override
        public void onSuccess(int stateCode, String result) {
            try {
                // An empty body goes to handleErrorResponse with 100103 and is reported with it.
                if (StringUtils.isEmpty(result)) {
                    Logger.warn("YSDK_REQUEST", "responseBody is null");
                    handleErrorResponse(100103, "responseBody is null");
                    report(stateCode, 0, "responseBody is null", 100103);
                    return;
                }
                int ret = -1;
                try {
                    JsonResponse jsonRsp = new JsonResponse(result);
                    // The reported code prefers errcode when present. For example,
                    // {"ret":0,"errcode":2001} is reported as 2001, but handleJsonResponse still
                    // receives 0 because it rereads ret.
                    ret = jsonRsp.getInt("ret");
                    if (jsonRsp.has("errcode")) {
                        ret = jsonRsp.getInt("errcode");
                    }
                    // duration_time is added to the parsed object before the subclass sees it, so
                    // handlers can read the round-trip time from the response.
                    jsonRsp.put("duration_time", System.currentTimeMillis() - startTime);
                    handleJsonResponse(jsonRsp.getInt("ret"), jsonRsp);
                } catch (JSONException e) {
                    // A JSONException from parsing, or one thrown inside handleJsonResponse, lands
                    // here, so the subclass receives the raw body with 100104 and the same code is
                    // reported.
                    ret = 100104;
                    handleErrorResponse(100104, result);
                }
                // netRetCode 0 marks a transport success even when the server code signals an
                // error.
                report(stateCode, 0, "http request success", ret);

            } catch (Exception e) {
                // Any other exception, including one thrown by a subclass handler, is logged and
                // reported as an exception, and the ysdkHttpRequest event is not sent.
                ReportUtils.reportException(e);
                Logger.error("YSDK_REQUEST", e);
            }

        }

        @Override
        public void onFailure(int stateCode, String result) {
            // A status of 0 or up to 300 maps to 100000, and anything above 300 maps to 100102.
            // For example, 404 gives 100102, while 0 or 200 gives 100000.
            int retCode = 100000;
            if (stateCode != 0 && stateCode > 300) {
                retCode = 100102;
            }
            // The status is appended to the message given to the subclass, so "Bad Gateway" with
            // 502 becomes "Bad Gateway statusCode=502", and a null result becomes "null
            // statusCode=502".
            result = result + " statusCode=" + stateCode;
            handleErrorResponse(retCode, result);

            report(stateCode, -1, "http request failed", retCode);
        }

        // All values are strings. requestCost is measured from startTime, and startTime is also
        // passed as the event's time.
        public void report(int stateCode, int netRetCode, String netMsg, int serverRetCode) {
            Map param = new HashMap();
            param.put("path", path);
            param.put("requestCost", String.valueOf(System.currentTimeMillis() - startTime));
            param.put("statusCode", String.valueOf(stateCode));
            param.put("errorCode", String.valueOf(serverRetCode));
            ReportUtils.report("ysdkHttpRequest", netRetCode, netMsg, param, startTime, true);
        }
    };

    protected BaseRequest(String path) {
        // A null or empty path becomes "", so getBaseUrl then yields only the domain.
        if (TextUtils.isEmpty(path)) {
            Logger.info("YSDK_REQUEST", "path is null");
            path = "";
        }
        this.path = path;
    }

    /**
     * Empty hook that subclasses can override to adjust the opened connection.
     */
    public void onConnectionOpened(HttpURLConnection connection) {

    }

    protected abstract void handleErrorResponse(int code, String message);

    protected abstract void handleJsonResponse(int code, JsonResponse response);

    /**
     * Query with no caller extras; the signed block still covers the device parameters from
     * buildExtraParams.
     */
    protected String buildCommonQuery(ePlatform platform, String openId) {
        return buildQueryString(platform, openId, null);
    }

    protected String buildQueryString(ePlatform platform, String openId, Map extraParams) {
        Map commonParams = buildCommonParams(platform, openId);
        // buildExtraParams always adds qimei36, oaid, operator and apn, so the signed block is
        // never empty on this path.
        Map mergedExtras = buildExtraParams(extraParams);
        // Both parts start with "&" or are empty, so the query begins with "&", e.g.
        // "&timestamp=...&appid=...&sk=default&sf=...". Callers append it after their own first
        // parameter.
        return joinParams(commonParams) + "&" + buildSignedBody((String) commonParams.get("timestamp"), mergedExtras);
    }

    protected Map buildCommonParams(ePlatform platform, String openId) {
        // The fallback affects only the app id and signature: any platform other than QQ or WX is
        // treated as QQ, while loginplatform below still sends the caller's platform.
        ePlatform platFrom = platform;
        if (ePlatform.QQ != platform && ePlatform.WX != platform) {
            platFrom = ePlatform.QQ;
        }

        Map commons = new HashMap();

        // One timestamp feeds the timestamp field, sig and, through buildQueryString, the sf
        // signature, so they always agree.
        String timestamp = String.valueOf(System.currentTimeMillis());

        commons.put("timestamp", timestamp);
        commons.put("appid", getAppId(platFrom));
        commons.put("traceid", traceId);
        String signature = "";

        try {
            // A bad app id has already thrown at the appid put above; other signing failures leave
            // sig empty and are logged and reported.
            signature = RequestSignature.sign(timestamp, getAppId(platFrom), openId, ShellConfig.getInstance().getSdkVersion());
        } catch (Exception e) {
            ReportUtils.reportException(e);
            Logger.error("YSDK_REQUEST", e);
        }
        commons.put("sig", signature);

        commons.put("version", UrlEncoder.encode(ShellConfig.getInstance().getSdkVersion()));
        commons.put("openid", UrlEncoder.encode(openId));
        commons.put("loginplatform", platform.val());
        commons.put("pay_os", Build.VERSION.SDK_INT);
        commons.put("ysdk_plugin_version", UrlEncoder.encode(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())));
        commons.put("is_cloud_env", CloudEnv.getInstance().isCloudEnv() ? 1 : 0);

        // yyb_guid is omitted entirely rather than sent empty.
        YybInfo info = CloudEnv.getInstance().getYybInfo();
        if (info.getGuidInfo() != null && !TextUtils.isEmpty(info.getGuidInfo().getGuid())) {
            commons.put("yyb_guid", info.getGuidInfo().getGuid());
        }

        commons.put("source_channel", ShellConfig.getInstance().getSourceChannel());
        try {
            // With the package present, yyb_install=1, the version fields and yyb_app holding the
            // encoded app label are sent. Without it, only yyb_install carrying the encoded 0 is
            // sent. An exception here resets yyb_install to 0 but keeps any version fields already
            // put.
            String key = "yyb_install";
            String value = "";
            PackageInfo pkgInfo = YybPackage.getPackageInfo();
            if (pkgInfo != null) {
                commons.put(key, UrlEncoder.encode(String.valueOf(1)));
                commons.put("yyb_vername", UrlEncoder.encode(String.valueOf(pkgInfo.versionName)));
                commons.put("yyb_vercode", UrlEncoder.encode(String.valueOf(pkgInfo.versionCode)));
                key = "yyb_app";
                value = String.valueOf(pkgInfo.applicationInfo.loadLabel(ShellConfig.getInstance().getContext().getPackageManager()));
                value = UrlEncoder.encode(value);
            } else {
                value = UrlEncoder.encode(String.valueOf(0));
            }
            // key and value were chosen by the branch above, so this single put writes either
            // yyb_app or yyb_install.
            commons.put(key, value);

            commons.put("anti_hope_switch", ShellConfig.getInstance().getAntiAddictionSwitch());
        } catch (Exception e) {
            commons.put("yyb_install", UrlEncoder.encode(String.valueOf(0)));
            Logger.warn("YSDK_REQUEST", "get YYBInstallInfo err");
        }

        commons.put("app_name", UrlEncoder.encode(AppInfo.getLabel(ShellConfig.getInstance().getContext())));
        commons.put("app_version", UrlEncoder.encode(AppInfo.getVersionName(ShellConfig.getInstance().getContext())));

        commons.put("qq_appid", UrlEncoder.encode(ShellConfig.getInstance().getQQAppId()));
        commons.put("wx_appid", UrlEncoder.encode(ShellConfig.getInstance().getWXAppId()));
        commons.put("offerid", UrlEncoder.encode(ShellConfig.getInstance().getOfferId()));
        commons.put("channel_id", UrlEncoder.encode(ShellConfig.getInstance().getChannel()));

        commons.put("orientation", UrlEncoder.encode(String.valueOf(DeviceInfo.getOrientation(ShellConfig.getInstance().getContext()))));
        commons.put("resolution", UrlEncoder.encode(DeviceInfo.getResolution(ShellConfig.getInstance().getContext())));

        commons.put("anti_hope_switch", ShellConfig.getInstance().getAntiAddictionSwitch());
        return commons;
    }

    /**
     * Caller extras are copied first, so a device key put below replaces a caller entry of the
     * same name; for example, a caller-supplied oaid is overwritten. Caller values go in
     * unencoded, and only values added here pass through UrlEncoder.
     */
    protected Map buildExtraParams(Map extras) {
        Map merged = new HashMap();
        if (extras != null && !extras.isEmpty()) {
            merged.putAll(extras);
        }
        // Brand and model are added only when non-empty.
        if (!TextUtils.isEmpty(DeviceInfo.getBrand())) {
            merged.put("pay_brand", UrlEncoder.encode(DeviceInfo.getBrand()));
        }
        if (!TextUtils.isEmpty(DeviceInfo.getModel())) {
            merged.put("pay_model", UrlEncoder.encode(DeviceInfo.getModel()));
        }

        if (includeDeviceIds) {
            merged.put("imei", UrlEncoder.encode(""));
            merged.put("qimei", UrlEncoder.encode(DeviceInfo.getQimei()));
            merged.put("imei2", UrlEncoder.encode(DeviceInfo.getImei2(ShellConfig.getInstance().getContext())));
        }
        merged.put("qimei36", UrlEncoder.encode(DeviceInfo.getQimei36()));
        merged.put("oaid", UrlEncoder.encode(DeviceInfo.getOaid()));
        merged.put("operator", UrlEncoder.encode(NetworkUtils.getOperatorName(ShellConfig.getInstance().getContext())));
        merged.put("apn", UrlEncoder.encode(NetworkUtils.getApn(ShellConfig.getInstance().getContext())));
        return merged;
    }

    /**
     * WX ids must be non-empty and start with "wx", and QQ ids must parse as a positive long. A
     * non-numeric QQ id throws NumberFormatException rather than the configured message. Either
     * failure propagates out of buildCommonParams.
     */
    private String getAppId(ePlatform platform) {
        String appId = "";
        if (platform.val() == ePlatform.WX.val()) {
            appId = ShellConfig.getInstance().getWXAppId();
            if (TextUtils.isEmpty(appId) || !appId.startsWith("wx")) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
        } else {
            appId = ShellConfig.getInstance().getQQAppId();
            if (TextUtils.isEmpty(appId) || Long.parseLong(appId) <= 0) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
        }
        return appId;
    }

    /**
     * Order follows HashMap iteration, not insertion. Non-string values such as pay_os are written
     * through their string form.
     */
    private String joinParams(Map p) {
        StringBuilder sb = new StringBuilder();
        for (Object e : p.entrySet()) {
            Map.Entry me = (Map.Entry) e;
            sb.append("&").append((String) me.getKey()).append("=").append(me.getValue());
        }
        return sb.toString();
    }

    /**
     * Returns "" for no params, otherwise only sk and sf: the params themselves are not in the
     * returned text, only their signature.
     */
    protected String buildSignedBody(String timestamp, Map params) {
        StringBuilder sb = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return "";
        }
        for (Object e : params.entrySet()) {
            Map.Entry me = (Map.Entry) e;
            sb.append("&").append((String) me.getKey()).append("=").append(me.getValue());
        }
        // The signed text is the params joined in map order; for example, {"oaid":"x"} gives
        // "&oaid=x", which signParams trims to "oaid=x" before signing it with the timestamp.
        String signature = signParams(timestamp, sb.toString());
        return "sk=default&sf=" + signature;
    }

    /**
     * Returns "" for empty input or a lone "&"; otherwise drops one leading "&" and delegates to
     * ParamsSignature.
     */
    private String signParams(String timestamp, String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        String ps = params;
        if (ps.startsWith("&")) {
            ps = ps.substring(1);
        }
        if (TextUtils.isEmpty(ps)) {
            return "";
        }
        return ParamsSignature.getInstance().sign(timestamp, ps);
    }

    protected abstract String buildRequestUrl();

    protected String getBaseUrl() {
        String d = getDomain();
        return d + path;
    }

    /**
     * The configured domain is cached in a static field shared by all requests; DomainMapper maps
     * it on every call.
     */
    private String getDomain() {
        // While the configured URL is empty, domain stays empty, so the config is read again on
        // every call.
        if (StringUtils.isEmpty(domain)) {
            domain = ShellConfig.getInstance().getServerUrl();
            if (!StringUtils.isEmpty(domain)) {
                return DomainMapper.getInstance().map(domain);
            }
            Logger.warn("YSDK_REQUEST", "Domain is not found in config file");
            return "";
        }
        return DomainMapper.getInstance().map(domain);
    }

    /*
     * 获取不含协议前缀的host
     */
    public String getOriginHostName() {
        if (StringUtils.isEmpty(originHost)) {
            originHost = ShellConfig.getInstance().getServerUrl().replace("https://", "").replace("http://", "");
            if (!StringUtils.isEmpty(originHost)) {
                Logger.warn("YSDK_REQUEST", "OriginHostName=" + originHost);
                return originHost;
            }
            Logger.warn("YSDK_REQUEST", "OriginHostName is not found in config file");
            return "";
        }
        return originHost;
    }

    /**
     * traceId is set at construction, so the null branch matters only if a subclass clears it.
     */
    public String getTraceId() {
        return traceId == null ? "" : traceId;
    }
}
