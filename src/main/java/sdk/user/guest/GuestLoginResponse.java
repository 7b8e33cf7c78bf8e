/*
 * Parses the reply to a guest login call into public fields. b() passes the JSON to super.a first
 * and then checks the inherited ret: only 0 leads to parseResponse, which copies the account
 * fields and two optional nested objects. Any other value logs the raw JSON as an error and leaves
 * every field at its default, so both getters return null.
 */
package sdk.user.guest;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class GuestLoginResponse extends g {
    public String message = "";
    public String openId = "";
    public String openKey = "";
    public String pf = "";
    public String pfKey = "";
    public String regChannel = "";
    public int isFirstLogin;

    private JSONObject judgeLoginData;
    private JSONObject visitorLoginData;

    /**
     * Fields are read in order inside one try, so if a step throws, the exception is printed and
     * every field after it keeps its current value.
     */
    private void parseResponse(JsonResponse jsonResponse) {
        try {
            this.isFirstLogin = jsonResponse.getInt("first");
            this.message = jsonResponse.getString("msg");
            this.openId = jsonResponse.getString("openid");
            this.openKey = jsonResponse.getString("openkey");
            this.pf = jsonResponse.getString("pf");
            this.pfKey = jsonResponse.getString("pfKey");
            this.regChannel = jsonResponse.getString("regChannel");

            if (jsonResponse.has("judgeLoginData")) {
                String judgeLoginDataString = jsonResponse
                        .getString("judgeLoginData");
                // The nested object arrives as a string; an empty string or the text "null" in any
                // letter case leaves the field null.
                if (!TextUtils.isEmpty(judgeLoginDataString)
                        && !"null".equalsIgnoreCase(judgeLoginDataString)) {
                    judgeLoginData = new JSONObject(judgeLoginDataString);
                }
            }

            if (jsonResponse.has("visitorLoginData")) {
                String visitorLoginDataString = jsonResponse.optString("visitorLoginData");
                if (!TextUtils.isEmpty(visitorLoginDataString)
                        && !"null".equalsIgnoreCase(visitorLoginDataString)) {
                    visitorLoginData = new JSONObject(visitorLoginDataString);
                }
            }

            // The whole raw response is logged only when d.m().w() returns true.
            if (d.m().w()) {
                Logger.debug("YSDK_RSP", "parseQQUserCheckSuccRespones: "
                        + jsonResponse.toString());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJudgeLoginData() {
        return judgeLoginData;
    }

    public JSONObject getVisitorLoginData() {
        return visitorLoginData;
    }

    @Override
    public void b(JsonResponse jsonResponse) {
        super.a(jsonResponse);
        if (this.ret == 0) {// 成功
            parseResponse(jsonResponse);
        } else {
            Logger.error("YSDK_USER_GUEST", jsonResponse.toString());
        }
    }
}
