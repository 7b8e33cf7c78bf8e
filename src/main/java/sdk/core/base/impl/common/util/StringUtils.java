package sdk.core.base.impl.common.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        // Only null and zero length count; whitespace is not empty.
        return s == null || s.length() == 0;
    }
}
