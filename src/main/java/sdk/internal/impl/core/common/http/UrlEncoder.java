package sdk.internal.impl.core.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value as UTF-8; null becomes "".
 */
public class UrlEncoder {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Spaces become "+", as in form encoding.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached.
            return value;
        }
    }
}
