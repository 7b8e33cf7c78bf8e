package sdk.internal.impl.core.module;

import sdk.internal.impl.core.common.log.Logger;

/**
 * Base of the SDK's modules: each has a name and an init step that subclasses extend.
 */
public abstract class BaseModule {
    /**
     * Subclasses must set name before initModule runs, or the log line reads "init module: null".
     */
    protected String name;

    public void initModule() {
        Logger.info("YSDK_MODULE", "init module: " + name);
    }
}
