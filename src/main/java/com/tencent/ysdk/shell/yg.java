package com.tencent.ysdk.shell;

import app.sdk.core.impl.module.login.LoginManager;

import com.tencent.ysdk.module.user.UserLoginRet;

public class yg {
    private static final yg instance = new yg();

    public static yg c() {
        return instance;
    }

    public void a(UserLoginRet ret) {
        LoginManager.getInstance().fillLoginRet(ret);
    }
}
