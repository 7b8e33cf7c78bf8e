/*
 * Builds the request URL for the judge-timing endpoint from a JudgeTimingParams and turns each
 * outcome into a JudgeTimingResponse for the listener. The success and error overrides each create
 * a new response, fill it and call listener.a when a listener was given; with a null listener, the
 * result is dropped.
 */
package hope.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import sdk.internal.impl.core.module.antiaddiction.server.hope.params.JudgeTimingParams;
import hope.response.JudgeTimingResponse;

import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class JudgeTimingRequest extends f {
    private JudgeTimingParams params;
    private h listener;

    public JudgeTimingRequest(JudgeTimingParams params, h listener) {
        super("/hope/judgeTiming");
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void a(int statusCode, JsonResponse resp) {
        JudgeTimingResponse response = new JudgeTimingResponse();
        response.a(statusCode, resp);
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected void a(int statusCode, String errorMsg) {
        g response = new JudgeTimingResponse();
        response.a(statusCode, errorMsg);
        if (listener != null) {
            listener.a(response);
        }
    }

    /**
     * Returns the string from a(), then "?context=..&factType=..&duration=..&visitor_switch=..",
     * then the string from b(). For example, factType 1, duration 60 and visitorSwitch true
     * contribute "&factType=1&duration=60&visitor_switch=true" before each value passes through
     * UrlEncoder.
     */
    @Override
    protected String d() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("?").append("context").append("=")
                .append(UrlEncoder.encode(params.context));
        urlBuilder.append("&").append("factType").append("=")
                .append(UrlEncoder.encode(String.valueOf(params.factType)));
        urlBuilder.append("&").append("duration").append("=")
                .append(UrlEncoder.encode(String.valueOf(params.duration)));
        urlBuilder.append("&").append("visitor_switch").append("=")
                .append(UrlEncoder.encode(String.valueOf(params.visitorSwitch)));
        String common;
        try {
            // If b() throws, the whole URL is abandoned and an empty string is returned, rather
            // than a URL without the common part.
            common = b(params.platform, params.sessionKey);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        Logger.debug(urlBuilder.toString());
        return a() + urlBuilder.append(common).toString();
    }
}
