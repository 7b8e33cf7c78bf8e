package com.tencent.ysdk.shell;

/**
 * Base of the cloud-game commands: a named command that runs through execute().
 */
public abstract class CloudCommand {
    /**
     * Set once at construction; subclasses read it when executing.
     */
    protected final String name;

    public CloudCommand(String name) {
        this.name = name;
    }

    public abstract void execute();
}
