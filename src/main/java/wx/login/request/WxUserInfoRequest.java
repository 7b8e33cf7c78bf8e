/*
 * Request to /relation/wx_userinfo for the WeChat profile of the logged-in user. Replies and
 * errors alike become a WxUserInfoResponse, handed to the listener if one was given.
 */
package wx.login.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class WxUserInfoRequest extends f {
    private String accessToken = "";
    private String refreshToken = "";
    private h listener;

    /**
     * Takes refreshToken before accessToken, the reverse of the field order.
     */
    public WxUserInfoRequest(String refreshToken, String accessToken, h aListener) {
        super("/relation/wx_userinfo");
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.listener = aListener;
    }

    @Override
    protected void a(int statusCode, JsonResponse response) {
        g ysdkResponse = new WxUserInfoResponse();
        ysdkResponse.a(statusCode, response);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected void a(int errCode, String errMsg) {
        g ysdkResponse = new WxUserInfoResponse();
        ysdkResponse.a(errCode, errMsg);
        if (null != this.listener) {
            this.listener.a(ysdkResponse);
        }
    }

    @Override
    protected String d() {
        String ysdkGetReqMustParamStr = "";
        try {
            // Unlike the other WeChat requests, this one passes the refresh token as the second
            // argument to b for the common parameters.
            ysdkGetReqMustParamStr = b(ePlatform.WX, refreshToken);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
            return "";
        }

        // Only atk is sent in the query string, encoded with UrlEncoder; if b throws, the URL is
        // the empty string.
        return a() + "?atk=" + UrlEncoder.encode(accessToken) + ysdkGetReqMustParamStr;

    }

}
