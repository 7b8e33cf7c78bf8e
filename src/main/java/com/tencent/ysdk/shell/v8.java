package com.tencent.ysdk.shell;

import sdk.internal.impl.core.common.task.TaskRunner;

public class v8 {
    private static final v8 instance = new v8();

    public static v8 a() {
        return instance;
    }

    public void b(Runnable task) {
        TaskRunner.getInstance().execute(task);
    }
}
