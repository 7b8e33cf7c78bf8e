package com.tencent.ysdk.shell;

import sdk.core.base.impl.common.util.StringUtils;

public class o9 {
    public static boolean a(String s) {
        return StringUtils.isEmpty(s);
    }
}
