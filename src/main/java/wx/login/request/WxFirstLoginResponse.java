/*
 * Parses the reply to a WeChat login verification. b lets the base class take the JsonResponse
 * first, then reads ret and flag to decide whether parseResponse fills the token, identity and
 * channel fields. WxVerifyCodeRequest and WxVerifyLoginRequest both build this type, so the code
 * route and the token route yield the same fields. toString appends those fields as &key=value
 * pairs after the base output.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class WxFirstLoginResponse extends g {

    public String accessToken = "";
    public String refreshToken = "";
    public String openId = "";
    public String regChannel = "";
    public String pfKey = "";
    public String pf = "";
    public int first;
    public int atkExpire;


    /**
     * Stays -1 when the reply has no checkTokenFlag key.
     */
    public int checkTokenFlag = -1;
    public String nickName = "";
    /**
     * Both JSON fields stay null unless the reply carries a non-empty string other than "null" for
     * them.
     */
    public JSONObject judgeLoginData;
    public JSONObject visitorLoginData;
    public WxFirstLoginResponse() {
    }
    /**
     * 解析回包
     */
    private void parseResponse(JSONObject jsonObject) {
        Logger.debug("YSDK_USER_WX", "parseWXFirstLoginResponse");
        // getString throws on a missing key, so parsing stops at the first absent field. Fields
        // set before it keep their values and later ones keep their defaults, e.g. no "rtk" leaves
        // refreshToken, regChannel, pfKey, pf and nickName as "".
        try {
            accessToken = jsonObject.getString("atk");
            atkExpire = jsonObject.getInt("atk_expire");
            first = jsonObject.getInt("first");
            openId = jsonObject.getString("openid");
            refreshToken = jsonObject.getString("rtk");
            regChannel = jsonObject.getString("regChannel");
            pfKey = jsonObject.getString("pfKey");
            pf = jsonObject.getString("pf");
            nickName = jsonObject.getString("nick_name");

            if(jsonObject.has("checkTokenFlag")){
                checkTokenFlag = jsonObject.getInt("checkTokenFlag");
            }else{
                checkTokenFlag = -1;
            }

            if(jsonObject.has("judgeLoginData")){
                String judgeLoginStr = jsonObject.getString("judgeLoginData");
                if(!TextUtils.isEmpty(judgeLoginStr) && !"null".equalsIgnoreCase(judgeLoginStr)){
                    // A string that is not valid JSON throws here and lands in the Throwable
                    // catch, skipping the rest of parsing.
                    judgeLoginData = new JSONObject(judgeLoginStr);
                }
            }

            if(jsonObject.has("visitorLoginData")){
                String visitorLoginStr = jsonObject.optString("visitorLoginData");
                if(!TextUtils.isEmpty(visitorLoginStr) && !"null".equalsIgnoreCase(visitorLoginStr)){
                    visitorLoginData = new JSONObject(visitorLoginStr);
                }
            }


            // The whole reply is logged only when d.m().w() is true.
            if (d.m().w()) {
                Logger.debug("YSDK_RSP",
                        "parseQQUserCheckSuccRespones: "
                                + jsonObject.toString());
            }

            Logger.debug("YSDK_USER_WX","checkTokenFlag : " + checkTokenFlag) ;
        } catch (Throwable e) {
            Logger.error("YSDK_USER_WX", "JSONException : " + jsonObject.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void b(JsonResponse jsonObject) {
        // ret and flag are read only after the base class has handled the reply.
        super.a(jsonObject);
        if (ret == 0) {
            parseResponse(jsonObject);
        } else {
            String msg;
            // flag 1200 still parses every field, so the tokens are available even though ret is
            // not 0; any other failure leaves all fields at their defaults.
            if (1200 == flag) {
                // 未实名认证要继续走下去
                parseResponse(jsonObject);
                msg = "User_NotRegisterRealName";
            } else {
                // 显示错误信息
                msg = jsonObject.toString();
            }

            Logger.info("YSDK_USER_WX", msg);
        }
    }

    @Override
    public String toString() {
        String req = "&accessToken=" + accessToken;
        String expired = "&expired=" + atkExpire;
        String refreshToken1 = "&refreshToken=" + refreshToken;
        String openID = "&openid=" + openId;
        String first1 = "&first=" + first;
        String regChannel1 = "&regChannel=" + regChannel;
        String pfkey = "&pfKey=" + pfKey;
        String pfValue = "&pf=" + pf;
        String nickname = "&nickname=" + nickName;
        String checkTokenFlagstr = "&checkTokenFlag=" + checkTokenFlag;
        return super.toString()
                + "WXFirstLoginResponse json: " + req
                + expired + refreshToken1 + openID + first1
                + regChannel1 + pfkey + pfValue + nickname+checkTokenFlagstr;
    }
}
