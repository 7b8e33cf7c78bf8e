package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * The anti-addiction check run at login (CheckAntiAddictionPresenter).
 */
public interface kk {
    void a(kl callback);

    boolean a(ek checkResult, JSONObject reqJson, JSONObject verifyInfo, boolean offline, String enter);
}
