/*
 * Holds the signed parameters of a scan-login reply. b lets the base class take the JsonResponse,
 * then parseResponse copies appid, openappid, scope, noncestr, timestamp and signature when ret is
 * 0 or flag is 1200. WxQrLogin reads these fields and passes all but openAppId to its listener.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;

import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;
import org.json.JSONObject;

public class WxScanLoginResponse extends g {

    /**
     * These fields have no initializers, so each is null until parsed and toString then prints
     * null.
     */
    public String appId;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;
    public WxScanLoginResponse() {
    }
    /**
     * 解析回包
     */
    private void parseResponse(JSONObject jsonObject) {
        Logger.debug("YSDK_USER_WX", "parseWXScanLoginResponse");
        // A missing key makes getString throw JSONException, which ends the parse and leaves the
        // remaining fields null, e.g. no "timestamp" leaves timestamp and signature null.
        try {
            appId = jsonObject.getString("appid");
            openAppId = jsonObject.getString("openappid");
            scope = jsonObject.getString("scope");
            nonceStr = jsonObject.getString("noncestr");
            timestamp = jsonObject.getString("timestamp");
            signature = jsonObject.getString("signature");
        } catch (JSONException e) {
            Logger.error("YSDK_USER_WX", "JSONException : " + jsonObject.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void b(JsonResponse jsonObject) {
        super.a(jsonObject);
        if (ret == 0) {
            parseResponse(jsonObject);
        } else {
            String msg;
            // As with the first-login response, 1200 still parses, so a caller checking only ret
            // sees this as a failure.
            if (1200 == flag) {
                // 未实名认证要继续走下去
                parseResponse(jsonObject);
                msg = "User_NotRegisterRealName";
            } else {
                // 显示错误信息
                msg = jsonObject.toString();
            }

            // Failures are only logged here; callers see them through ret, flag and msg.
            Logger.info("YSDK_USER_WX", msg);
        }
    }

    @Override
    public String toString() {
        return "WXUserScanForloginResponse{" +
                "appid='" + appId + '\'' +
                ", openappid='" + openAppId + '\'' +
                ", scope='" + scope + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
