package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * What ba decided about a login: a() register real name, a(visitorSwitch) go on logging in,
 * a(AntiAddictRet) carry out an instruction, b() guest login, c() real-name check failed.
 */
public interface pa {
    void a();

    void a(int visitorSwitch);

    void a(AntiAddictRet ret);

    void b();

    void c();
}
