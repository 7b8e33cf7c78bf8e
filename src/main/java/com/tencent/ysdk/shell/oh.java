package com.tencent.ysdk.shell;

/**
 * The app store's facts about this device. Its guid comes only from the store's own SDK, which this
 * part of the SDK does not have, so n() gives null.
 */
public class oh {
    public static class a {
        private final String guid;

        public a(String guid) {
            this.guid = guid;
        }

        public String a() {
            return guid;
        }
    }

    public a n() {
        return null;
    }
}
