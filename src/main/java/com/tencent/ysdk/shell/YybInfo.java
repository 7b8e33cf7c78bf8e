package com.tencent.ysdk.shell;

/**
 * The app store's facts about this device. Its guid comes only from the store's own SDK, which this
 * part of the SDK does not have, so getGuidInfo() gives null.
 */
public class YybInfo {
    public static class GuidInfo {
        private final String guid;

        public GuidInfo(String guid) {
            this.guid = guid;
        }

        public String getGuid() {
            return guid;
        }
    }

    public GuidInfo getGuidInfo() {
        // Always null; callers must treat the guid as unknown.
        return null;
    }
}
