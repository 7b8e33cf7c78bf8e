package com.tencent.ysdk.shell;

/**
 * Whether okhttp and okio can be had: okhttpFound/okioFound as found when this class is first
 * used, okhttpLoaded/okioLoaded as found by the last load through load().
 */
public class OkhttpLoader {
    public static boolean okhttpLoaded;
    public static boolean okioLoaded;
    public static boolean okhttpFound;
    public static boolean okioFound;

    static {
        // Checked once, at class initialisation; later loading does not change these.
        okhttpFound = isPresent("okhttp3.OkHttpClient");
        okioFound = isPresent("okio.Okio");
    }

    private static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Loads okhttp and okio: 0 when both load, 103115 when okhttp is missing, 103116 for okio. */
    public static int load() {
        // Checked afresh on every call, unlike the Found flags.
        okhttpLoaded = isPresent("okhttp3.OkHttpClient");
        okioLoaded = isPresent("okio.Okio");
        if (!okhttpLoaded) {
            // okhttp is reported first when both are missing.
            return 103115;
        }
        if (!okioLoaded) {
            return 103116;
        }
        return 0;
    }
}
