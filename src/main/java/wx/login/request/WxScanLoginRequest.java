/*
 * Request to the /auth/wx_scan_code_login endpoint for a signed scan-login payload. d builds the
 * GET URL from a(), the openappid, scope and noncestr parameters, and the WeChat common parameters
 * from b. Both a callbacks wrap the outcome, whether an HTTP reply or an error code and message,
 * in a WxScanLoginResponse and pass it to the listener if one was given.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.URLEncoder;

public class WxScanLoginRequest extends f {
    String openAppId;
    String nonceStr;
    String scope;
    private h listener;

    public WxScanLoginRequest(String appid,String openappid,String scope,String noncestr,String timestamp,h aListener) {
        super("/auth/wx_scan_code_login");
        this.openAppId = openappid;
        this.scope = scope;
        this.nonceStr = noncestr;
        this.listener = aListener;
        // Asks the base request to add device IDs.
        super.includeDeviceIds = true;
    }

    @Override
    protected void a(int statusCode, JsonResponse response) {
        g ysdkResponse = new WxScanLoginResponse();
        ysdkResponse.a(statusCode, response);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected void a(int errCode, String errMsg) {
        g ysdkResponse = new WxScanLoginResponse();
        ysdkResponse.a(errCode, errMsg);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected String d() {
        try {
            StringBuilder paramString = new StringBuilder();
            paramString.append("?");
            paramString.append("openappid").append("=").append(openAppId);
            // Only scope is URL-encoded, since it holds commas: "snsapi_userinfo,snsapi_friend"
            // becomes "snsapi_userinfo%2Csnsapi_friend". openAppId and nonceStr go in as given.
            paramString.append("&").append("scope").append("=").append(URLEncoder.encode(scope,"UTF-8"));
            paramString.append("&").append("noncestr").append("=").append(nonceStr);

            Logger.debug(paramString.toString());
            String ysdkGetReqMustParamStr = b(ePlatform.WX, "");
            return a() + paramString.toString() + ysdkGetReqMustParamStr;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // On any exception the URL is the empty string.
            return "";
        }
    }
}
