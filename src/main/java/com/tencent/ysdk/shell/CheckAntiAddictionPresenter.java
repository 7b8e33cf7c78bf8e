package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Adapts anti-addiction check callbacks onto kl, filling in ret, flag and msg on the shared ek
 * result.
 */
public class CheckAntiAddictionPresenter implements kk {

    private kl callback;
    private ek checkResult;

    @Override
    public void a(kl checkCallback) {
        this.callback = checkCallback;
    }

    @Override
    public boolean a(ek checkResult, JSONObject reqJson, JSONObject verifyInfo, boolean offline, String enterStr) {
        // Kept so the async callbacks can update the same object; a later call replaces it.
        this.checkResult = checkResult;
        checkResult.a(enterStr);
        return ba.b().a(reqJson, verifyInfo,
                new CheckAntiAddictionCallback(), offline);
    }

    public class CheckAntiAddictionCallback implements pa {

        @Override
        public void a() {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRegisterRealName");
            // Flag 3103 means registration is required and 3101 means the real-name check failed.
            // Both take the b path on kl.
            checkResult.ret = 1;
            checkResult.flag = 3103;
            checkResult.msg = "user need register realname";

            if (null != callback) {
                callback.b(checkResult);
            }
        }

        @Override
        public void a(int visitorSwitch) {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRequestLogin visitorSwitch= " + visitorSwitch);
            if (null != callback) {
                callback.a(checkResult);
            }
        }

        @Override
        public void a(AntiAddictRet ret) {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onExecuteInstruction");
            if (null != callback) {
                callback.a(checkResult, ret);
            }
        }

        /**
         * Visitor login only logs; the callback is not notified.
         */
        @Override
        public void b() {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onVisitorLogin");
        }

        @Override
        public void c() {
            Logger.info("YSDK.CheckAntiAddictionPresenter", "onRealNameCheckFailed");
            checkResult.ret = 1;
            checkResult.flag = 3101;
            checkResult.msg = "user not register realname";
            if (null != callback) {
                callback.b(checkResult);
            }
        }
    }
}
