package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.internal.impl.core.common.log.Logger;
import sdk.core.base.impl.common.util.StringUtils;

/**
 * Decides what a login reply means for anti-addiction and tells a LoginDecisionListener.
 */
public class AntiAddictionDecider {
    private static final AntiAddictionDecider INSTANCE = new AntiAddictionDecider();

    public static AntiAddictionDecider getInstance() {
        return INSTANCE;
    }

    /**
     * reqJson is the login reply: "flag" (as g reads it; 1200 = real name not registered),
     * "platform" (the ePlatform value, as UserLoginRet.platform; 3 = guest) and
     * "visitorLoginData" (an object or its JSON text, as the login responses take it) whose
     * "visitor_switch" is passed on (-1 when absent). verifyInfo is the reply's judgeLoginData;
     * an instruction is the first element of its "instructions" array.
     * Returns true when the decision went to the callback, which then carries the outcome (also
     * for onRequestLogin: the presenter goes on with the login from there). False only when
     * visitorLoginData is not JSON: nothing was decided and the callback is not called.
     */
    public boolean decide(JSONObject reqJson, JSONObject verifyInfo, LoginDecisionListener callback, boolean offline) {
        // Checked first: an unregistered real name (1200) wins over any instruction or guest
        // login.
        if (reqJson.optInt("flag") == 1200) {
            callback.onRegisterRealName();
            return true;
        }
        // A missing verifyInfo or instructions array gives no instruction; only the first element
        // is ever used.
        JSONArray instructions = verifyInfo == null ? null : verifyInfo.optJSONArray("instructions");
        JSONObject first = instructions == null ? null : instructions.optJSONObject(0);
        if (first != null) {
            callback.onExecuteInstruction(new AntiAddictRet(new SingleInstructionModel(first)));
            return true;
        }
        // Guest logins go on here, before the real-name check below.
        if (ePlatform.getEnum(reqJson.optInt("platform")) == ePlatform.Guest) {
            callback.onVisitorLogin();
            return true;
        }
        // Offline, a missing verifyInfo is no failure, and the login goes on below.
        if (verifyInfo == null && !offline) {
            callback.onRealNameCheckFailed();
            return true;
        }
        int visitorSwitch = -1;
        String visitorData = reqJson.optString("visitorLoginData");
        // Empty text or the literal "null" in any case keeps visitorSwitch at -1.
        if (!StringUtils.isEmpty(visitorData) && !"null".equalsIgnoreCase(visitorData)) {
            try {
                visitorSwitch = new JSONObject(visitorData).optInt("visitor_switch", -1);
            } catch (JSONException e) {
                Logger.info("YSDK.AntiAddictionDecider", "visitorLoginData is not JSON: " + visitorData);
                return false;
            }
        }
        // Also reached when visitorLoginData has no "visitor_switch", passing -1.
        callback.onRequestLogin(visitorSwitch);
        return true;
    }
}
