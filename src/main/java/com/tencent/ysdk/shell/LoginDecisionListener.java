package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * What AntiAddictionDecider decided about a login: register real name, go on logging in, carry
 * out an instruction, guest login, or real-name check failed.
 */
public interface LoginDecisionListener {
    void onRegisterRealName();

    /**
     * visitorSwitch is visitorLoginData's "visitor_switch", or -1 when absent.
     */
    void onRequestLogin(int visitorSwitch);

    void onExecuteInstruction(AntiAddictRet ret);

    void onVisitorLogin();

    void onRealNameCheckFailed();
}
