/*
 * Request to /auth/wx_verify_code that trades a WeChat authorization code for login tokens. The
 * constructor stores the code, the login type and the anti-addiction switch. d builds the GET URL
 * from a(), these values, the channel and offer ID from d.m(), the platform name and the WeChat
 * common parameters from b. Replies and errors both become a WxFirstLoginResponse, passed to the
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

public class WxVerifyCodeRequest extends f {
    private String code = "";
    private int loginType = -1;
    private h listener;
    private int clientHopeSwitch;
    public WxVerifyCodeRequest(String openId, String accessToken, int loginType, h aListener) {
        super("/auth/wx_verify_code");
        // The code sent to the server is the accessToken argument.
        this.code = accessToken;
        this.listener = aListener;
        super.includeDeviceIds = true;
        this.loginType = loginType;
        // client_hope_switch is 1 when YSDK_ANTIADDICTION_SWITCH is on and 0 when it is off or
        // unset. It is read once, at construction.
        clientHopeSwitch = Switches.get("YSDK_ANTIADDICTION_SWITCH",false)?1:0;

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
        // channel and code are appended without encoding, so they must already be URL-safe;
        // platform and client_hope_switch are encoded.
        paramString.append("channel").append("=").append(sysData.h());
        paramString.append("&").append("code").append("=").append(this.code);
        paramString.append("&").append("offerid").append("=").append(d.m().o());
        paramString.append("&").append("loginType").append("=").append(loginType);

        String platform = PlatformNames.getPlatformName(ePlatform.WX);
        Logger.debug("final platform:"+platform);
        paramString.append("&").append("platform").append("=").append(UrlEncoder.encode(platform));
        paramString.append("&").append("client_hope_switch").append("=").append(UrlEncoder.encode(String.valueOf(clientHopeSwitch)));

        Logger.debug(paramString.toString());
        String ysdkGetReqMustParamStr = "";
        try {
            ysdkGetReqMustParamStr = b(ePlatform.WX, "");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
            // If b throws, the URL is the empty string.
            return "";
        }
        // The common parameters are appended after the logged query.
        return a() + paramString.append(ysdkGetReqMustParamStr).toString();

    }
}
