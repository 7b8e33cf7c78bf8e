/*
 * Builds the certification lookup URL from a login type, a platform number, a session key and an
 * access token, and passes a QueryCertificationResponse to the listener on success or on error.
 * The platform is stored as an int and converted with ePlatform.getEnum only when the URL is
 * built.
 */
package hope.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import hope.response.QueryCertificationResponse;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class QueryCertificationRequest extends f {
    private String accessToken;
    private String sessionKey;
    private int platform;
    private int loginType;
    private h listener;

    public QueryCertificationRequest(int loginType, int platform, String sessionKey, String atk, h listener) {
        super("/hope/queryCertification");
        this.loginType = loginType;
        this.platform = platform;
        this.sessionKey = sessionKey;
        this.accessToken = atk;
        this.listener = listener;
    }

    @Override
    protected void a(int statusCode, JsonResponse resp) {
        QueryCertificationResponse response = new QueryCertificationResponse();
        response.a(statusCode, resp);
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected void a(int statusCode, String errorMsg) {
        g response = new QueryCertificationResponse();
        response.a(statusCode, errorMsg);
        if (listener != null) {
            listener.a(response);
        }
    }

    /**
     * Unlike the other requests, "?" is added in the return, after the string from a(), while the
     * parameters begin with "&". The result therefore reads a() + "?&atk=..&loginType=.." followed
     * by the string from b().
     */
    @Override
    protected String d() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("&").append("atk").append("=")
                .append(UrlEncoder.encode(accessToken));
        urlBuilder.append("&").append("loginType").append("=")
                .append(loginType);
        if (d.m().w()) {
            // the access token is masked in the log
            Logger.debug("&atk=***&loginType=" + loginType);
        }

        String common;
        try {
            // A failure in ePlatform.getEnum or in b() makes this return an empty string, and no
            // stack trace is printed here.
            common = b(ePlatform.getEnum(platform), sessionKey);
        } catch (Exception e) {
            Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return a() + "?" + urlBuilder.append(common).toString();
    }
}
