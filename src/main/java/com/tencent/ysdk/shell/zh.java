package com.tencent.ysdk.shell;

/**
 * Whether okhttp and okio can be had: c/d as found when this class is first used, a/b as found
 * by the last load through b().
 */
public class zh {
    public static boolean a;
    public static boolean b;
    public static boolean c;
    public static boolean d;

    static {
        c = a("okhttp3.OkHttpClient");
        d = a("okio.Okio");
    }

    private static boolean a(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Loads okhttp and okio: 0 when both load, 103115 when okhttp is missing, 103116 for okio. */
    public static int b() {
        a = a("okhttp3.OkHttpClient");
        b = a("okio.Okio");
        if (!a) {
            return 103115;
        }
        if (!b) {
            return 103116;
        }
        return 0;
    }
}
