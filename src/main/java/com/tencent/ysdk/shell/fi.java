package com.tencent.ysdk.shell;

/**
 * Base of the cloud-game commands: a named command that runs through execute().
 */
public abstract class fi {
    protected final String a;

    public fi(String name) {
        this.a = name;
    }

    public abstract void execute();
}
