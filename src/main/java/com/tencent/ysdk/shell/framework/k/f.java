package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.BaseRequest;

import sdk.internal.impl.core.common.http.JsonResponse;

/**
 * BaseRequest under the names its older subclasses use.
 */
public abstract class f extends BaseRequest {

    protected f(String path) {
        super(path);
    }

    protected abstract void a(int statusCode, JsonResponse rsp);

    protected abstract void a(int statusCode, String msg);

    protected abstract String d();

    @Override
    protected void handleJsonResponse(int code, JsonResponse response) {
        a(code, response);
    }

    @Override
    protected void handleErrorResponse(int code, String message) {
        a(code, message);
    }

    @Override
    protected String buildRequestUrl() {
        // Subclasses build their URL in d(); an empty result fails the request with code 0.
        return d();
    }

    /**
     * Same as getBaseUrl.
     */
    protected String a() {
        return getBaseUrl();
    }

    protected String b(ePlatform platform, String openId) {
        return buildCommonQuery(platform, openId);
    }
}
