package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Outcome of an anti-addiction check: onContinueLogin the login goes on, onStopLogin it stops (the
 * result says why), onInstruction an instruction for the game.
 */
public interface AntiAddictionCallback {
    void onContinueLogin(AntiAddictionCheckResult checkResult);

    void onStopLogin(AntiAddictionCheckResult checkResult);

    /**
     * This gets both the check result and the instruction the game should show.
     */
    void onInstruction(AntiAddictionCheckResult checkResult, AntiAddictRet instruction);
}
