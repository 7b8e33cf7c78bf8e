/*
 * Parses a WeChat profile reply into a QQPersonInfo and saves it. b lets the base class take the
 * JsonResponse and calls parseUserInfo only when ret is 0. parseUserInfo fills userInfo and then
 * writes it through WXUserTableModel.savePersonInfo.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import app.sdk.core.impl.module.account.user.QQPersonInfo;
import app.wx.user.db.WXUserTableModel;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;

public class WxUserInfoResponse extends g {
    /**
     * Never null, so toString works before or without parsing.
     */
    public QQPersonInfo userInfo = new QQPersonInfo();

    public WxUserInfoResponse() {
    }
    /**
     * 解析个人信息
     */
    private void parseUserInfo(JsonResponse jsonObject) {
        Logger.info("YSDK_USER_WX", "parseWXUserInfoResponse");
        try {

            // nickname, openid, sex, picture, province and city are required. A missing one
            // throws, the catch logs it and savePersonInfo is skipped, though fields set before
            // the failure stay on userInfo.
            this.userInfo.nickName = jsonObject.getString("nickname");

            this.userInfo.openId = jsonObject.getString("openid");

            // Only the string "2" maps to female; "1", "0" or any other value gives male.
            this.userInfo.gender = "2".equals(jsonObject.getString("sex")) ? "女" : "男";

            String picSize = jsonObject.getString("picture");

            this.userInfo.setPicture(ePlatform.WX, picSize);

            if (jsonObject.has("unionid"))
            {
                // Without unionid, userId keeps whatever value QQPersonInfo started with.
                this.userInfo.userId = jsonObject.getString("unionid");
            }

            this.userInfo.province = jsonObject.getString("province");

            this.userInfo.city = jsonObject.getString("city");

            // Cleared first so that an absent country key yields "".
            this.userInfo.country = "";

            if (jsonObject.has("country"))
            {
                this.userInfo.country = jsonObject.getString("country");
            }


            Logger.debug("YSDK_USER_WX", this.userInfo.toString());

            // 保存数据库
            WXUserTableModel.savePersonInfo(userInfo);

        } catch (JSONException e1) {
            Logger.error("YSDK_USER_WX", "JSONException : " + jsonObject.toString());
            e1.printStackTrace();
        }
    }
    @Override
    public void b(JsonResponse jsonObject) {
        super.a(jsonObject);
        // User info is parsed and saved only when ret is 0.
        if (ret == 0) {
            parseUserInfo(jsonObject);
        } else {
            Logger.info("YSDK_USER_WX", jsonObject.toString());
        }
    }

    @Override
    public String toString() {
        String UserInfo = "&userInfo=" + userInfo.toString();
        return super.toString() + "WXUserInfoResponse json: " + UserInfo;
    }
}
