/*
 * Builds the URL that reports an executed instruction, carrying ruleName, instrTraceId and
 * execTime plus the string from b(). Both result callbacks are empty and there is no listener, so
 * the server's answer is ignored and nothing reaches the caller.
 */
package hope.request;

import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.http.JsonResponse;
import sdk.internal.impl.core.common.http.UrlEncoder;
import sdk.internal.impl.core.module.antiaddiction.server.hope.params.ReportExecuteParams;

import com.tencent.ysdk.shell.framework.k.f;

public class ReportExecuteRequest extends f {
    private ReportExecuteParams params;

    public ReportExecuteRequest(ReportExecuteParams reportExecuteParams) {
        super("/hope/reportExecute");
        this.params = reportExecuteParams;
    }

    @Override
    protected void a(int statusCode, JsonResponse resp) {
    }

    @Override
    protected void a(int statusCode, String errorMsg) {
    }

    /**
     * For example, execTime 1000 gives "?ruleName=..&instrTraceId=..&execTime=1000" before
     * encoding, followed by the string from b(); if b() throws, an empty string is returned
     * instead.
     */
    @Override
    protected String d() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("?").append("ruleName").append("=")
                .append(UrlEncoder.encode(params.ruleName));
        urlBuilder.append("&").append("instrTraceId").append("=")
                .append(UrlEncoder.encode(params.instrTraceId));
        urlBuilder.append("&").append("execTime").append("=")
                .append(UrlEncoder.encode(String.valueOf(params.execTime)));
        String common;
        try {
            common = b(params.platform, params.sessionKey);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return a() + urlBuilder.append(common).toString();
    }
}
