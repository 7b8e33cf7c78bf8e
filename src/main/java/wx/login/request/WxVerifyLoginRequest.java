/*
 * Request to /auth/wx_verify_login that logs in again with stored WeChat tokens. The constructor
 * keeps the tokens, channel, check flag and login type, and reads the anti-addiction switch.
 * setVisitorSwitch can change visitor_switch before d builds the URL. d appends every string
 * parameter URL-encoded, then the WeChat common parameters from b keyed on openId. Replies and
 * errors both become a WxFirstLoginResponse, the same type the code login yields, passed to the
 * listener if one was given.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import app.sdk.core.impl.module.account.user.PlatformNames;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class WxVerifyLoginRequest extends f {

    private String accessToken = "";
    private String refreshToken = "";
    private String openId = "";
    private String regChannel = "";
    /**
     * Sent unchanged as isCheckATK; it is -1 until the constructor sets it.
     */
    private int checkAtk = -1;
    private int loginType = -1;
    private h listener;
    /**
     * Sent as visitor_switch; it stays -1 unless setVisitorSwitch is called before d runs.
     */
    private int visitorSwitch = -1;
    private int clientHopeSwitch;
    /**
     * accessToken, refreshToken and regChannel are adjacent Strings, so nothing type-checks their
     * order at call sites.
     */
    public WxVerifyLoginRequest(int loginType,String openId, String accessToken, String refreshToken, String regChannel,int checkATK, h aListener) {
        super("/auth/wx_verify_login");
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.listener = aListener;
        this.checkAtk = checkATK;
        this.regChannel = regChannel;
        super.includeDeviceIds = true;
        this.loginType = loginType;
        // 1 when YSDK_ANTIADDICTION_SWITCH is on and 0 when it is off or unset, fixed at
        // construction.
        clientHopeSwitch = Switches.get("YSDK_ANTIADDICTION_SWITCH",false)?1:0;
    }

    /**
     * 设置请求中的 visitor_switch 参数，默认为 -1
     */
    public void setVisitorSwitch(int visitorSwitch){
        this.visitorSwitch = visitorSwitch;
    }

    @Override
    protected void a(int statusCode, JsonResponse response) {
        g ysdkResponse = new WxFirstLoginResponse();
        ysdkResponse.a(statusCode, response);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected void a(int errCode, String errMsg) {
        g ysdkResponse = new WxFirstLoginResponse();
        ysdkResponse.a(errCode, errMsg);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected String d() {
        final d sysData = d.m();

        StringBuilder paramString = new StringBuilder();
        paramString.append("?");
        // Each string value goes through UrlEncoder, while isCheckATK and loginType are plain
        // ints.
        paramString.append("channel").append("=").append(UrlEncoder.encode(sysData.h()));
        paramString.append("&").append("atk").append("=").append(UrlEncoder.encode(this.accessToken));
        paramString.append("&").append("offerid").append("=").append(UrlEncoder.encode(d.m().o()));
        paramString.append("&").append("rtk").append("=").append(UrlEncoder.encode(this.refreshToken));
        paramString.append("&").append("regChannel").append("=").append(UrlEncoder.encode(this.regChannel));
        paramString.append("&").append("isCheckATK").append("=").append(this.checkAtk);
        paramString.append("&").append("loginType").append("=").append(loginType);
        String platform = PlatformNames.getPlatformName(ePlatform.WX);
        Logger.debug("final platform:"+platform);
        paramString.append("&").append("platform").append("=").append(UrlEncoder.encode(platform));
        paramString.append("&").append("client_hope_switch").append("=").append(UrlEncoder.encode(String.valueOf(clientHopeSwitch)));
        paramString.append("&").append("visitor_switch").append("=").append(UrlEncoder.encode(String.valueOf(visitorSwitch)));
        String ysdkGetReqMustParamStr = "";
        try {
            // openId goes to b rather than into the query string.
            ysdkGetReqMustParamStr = b(ePlatform.WX, openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
            // On failure the URL is the empty string.
            return "";
        }
        return a() + paramString.append(ysdkGetReqMustParamStr).toString();


    }
}
