package com.tencent.ysdk.shell;

import app.sdk.core.impl.module.report.ReportMode;

public class mg {
    public static final ReportMode Default = ReportMode.Default;
}
