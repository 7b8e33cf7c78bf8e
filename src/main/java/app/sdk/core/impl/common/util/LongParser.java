package app.sdk.core.impl.common.util;

public class LongParser {
    /**
     * The number in s, or def when s is not one.
     */
    public static long parse(String s, long def) {
        try {
            // trim lets " 42 " parse as 42. Null, "" and values beyond the long range all fall to
            // def.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
