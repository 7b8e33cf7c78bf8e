/*
 * Runs an anti-addiction decision and turns its outcome into AntiAddictionCallback calls. check
 * stores the result object, records the enter string on it and hands AntiAddictionDecider a fresh
 * inner listener, returning the decider's answer unchanged. The listeners write into the stored
 * field, so after a second check an earlier listener updates the newer result object.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Adapts anti-addiction check callbacks onto AntiAddictionCallback, filling in ret, flag and msg on
 * the shared AntiAddictionCheckResult.
 */
public class CheckAntiAddictionPresenter implements AntiAddictionPresenter {

    private AntiAddictionCallback callback;
    private AntiAddictionCheckResult checkResult;

    @Override
    public void setCallback(AntiAddictionCallback checkCallback) {
        this.callback = checkCallback;
    }

    @Override
    public boolean check(AntiAddictionCheckResult checkResult, JSONObject reqJson, JSONObject verifyInfo, boolean offline, String enterStr) {
        this.checkResult = checkResult;
        checkResult.setEnter(enterStr);
        return AntiAddictionDecider.getInstance().decide(reqJson, verifyInfo,
                new CheckAntiAddictionCallback(), offline);
    }

    public class CheckAntiAddictionCallback implements LoginDecisionListener {

        @Override
        public void onRegisterRealName() {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRegisterRealName");
            // Flag 3103 means registration is required and 3101 means the real-name check failed.
            // Both take the onStopLogin path on AntiAddictionCallback.
            checkResult.ret = 1;
            checkResult.flag = 3103;
            checkResult.msg = "user need register realname";

            if (null != callback) {
                callback.onStopLogin(checkResult);
            }
        }

        @Override
        public void onRequestLogin(int visitorSwitch) {
            // Continuing passes the result unchanged; visitorSwitch is only logged.
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRequestLogin visitorSwitch= " + visitorSwitch);
            if (null != callback) {
                callback.onContinueLogin(checkResult);
            }
        }

        @Override
        public void onExecuteInstruction(AntiAddictRet ret) {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onExecuteInstruction");
            // The decider's instruction is forwarded alongside the unchanged result.
            if (null != callback) {
                callback.onInstruction(checkResult, ret);
            }
        }

        @Override
        public void onVisitorLogin() {
            // A visitor login only logs; the callback gets no call.
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onVisitorLogin");
        }

        @Override
        public void onRealNameCheckFailed() {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRealNameCheckFailed");
            checkResult.ret = 1;
            checkResult.flag = 3101;
            checkResult.msg = "user not register realname";
            if (null != callback) {
                callback.onStopLogin(checkResult);
            }
        }
    }
}
