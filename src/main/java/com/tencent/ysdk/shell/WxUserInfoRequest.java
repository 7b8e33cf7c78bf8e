/*
 * Requests WX user info from /relation/wx_userinfo: buildRequestUrl appends the access token and
 * the WX common query to the base URL, and BaseRequest's callback routes the reply into
 * handleJsonResponse or handleErrorResponse.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.h;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import sdk.internal.impl.core.common.log.Logger;
import wx.login.request.WxUserInfoResponse;

/**
 * Fetches WX user info. The result and errors both reach the listener as a WxUserInfoResponse, and a null listener
 * drops them.
 */
public class WxUserInfoRequest extends BaseRequest {
    private String accessToken = "";
    private String openId = "";
    private h listener;

    public WxUserInfoRequest(String openId, String accessToken, h listen) {
        super("/relation/wx_userinfo");
        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listen;
    }

    @Override
    protected void handleJsonResponse(int stateCode, JsonResponse jsonRsp) {
        WxUserInfoResponse rsp = new WxUserInfoResponse();
        // stateCode carries the body's ret value and is handed with the parsed body to the
        // response object.
        rsp.a(stateCode, jsonRsp);
        if (null != listener) {
            listener.a(rsp);
        }
    }

    @Override
    protected void handleErrorResponse(int code, String errMsg) {
        WxUserInfoResponse rsp = new WxUserInfoResponse();
        rsp.a(code, errMsg);
        if (null != listener) {
            listener.a(rsp);
        }
    }

    @Override
    protected String buildRequestUrl() {
        String commonQuery = "";
        try {
            // buildCommonQuery throws when the WX app id is missing or lacks the "wx" prefix; here
            // that yields an empty URL instead of an exception.
            commonQuery = buildCommonQuery(ePlatform.WX, openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // atk is the first parameter, and the common query's leading "&" joins onto it, e.g.
        // base?atk=T&timestamp=....
        return getBaseUrl() + "?atk=" + UrlEncoder.encode(accessToken) + commonQuery;
    }
}
