package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * The anti-addiction check run at login (CheckAntiAddictionPresenter).
 */
public interface AntiAddictionPresenter {
    void setCallback(AntiAddictionCallback callback);

    /**
     * enter is where the check was entered from; checkResult carries the outcome.
     */
    boolean check(AntiAddictionCheckResult checkResult, JSONObject reqJson, JSONObject verifyInfo, boolean offline, String enter);
}
