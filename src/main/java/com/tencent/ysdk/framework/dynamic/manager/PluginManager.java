package com.tencent.ysdk.framework.dynamic.manager;

/**
 * Tracks the dynamic plugin in use. This part of the SDK loads none, so the version stays 0.
 */
public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private volatile int loadedPluginVersion = 0;

    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * 0 means no plugin is loaded.
     */
    public int getLoadedPluginVersion() {
        return loadedPluginVersion;
    }
}
