package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * Outcome of an anti-addiction check: a(ek) the login goes on, b(ek) it stops (ek says why),
 * a(ek, AntiAddictRet) an instruction for the game.
 */
public interface kl {
    void a(ek checkResult);

    void b(ek checkResult);

    void a(ek checkResult, AntiAddictRet instruction);
}
