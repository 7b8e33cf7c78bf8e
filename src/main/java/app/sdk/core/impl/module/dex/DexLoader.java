package app.sdk.core.impl.module.dex;

import app.sdk.core.impl.common.file.FileUtils;
import sdk.internal.impl.core.common.log.Logger;

import com.tencent.ysdk.shell.framework.d;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads the extra dex the cloud config names. Runs on the caller's thread (ConfigResponse calls it
 * on the request sender's background thread).
 */
public class DexLoader {
    private static final String TAG = "YSDK_DEX";

    private static File folder() {
        // The folder is under the app's private files dir. The loader below also uses it as its
        // optimized-dex folder.
        return new File(d.m().g().getFilesDir(), "ysdk_dex");
    }

    public static void init() {
        // The result is ignored, since a folder that already exists is fine.
        folder().mkdirs();
    }

    /**
     * Downloads url and, only when its MD5 is md5, loads class main from it. A file that does not
     * match is deleted.
     */
    public static void load(String url, String md5, String main) {
        // The file is named by the expected md5, so downloads expected to differ never share a
        // name.
        File dex = new File(folder(), md5 + ".dex");
        // A copy from an earlier pull is read-only; it is fetched anew.
        dex.delete();
        try {
            URLConnection conn = new URL(url).openConnection();
            // This allows 10 s to connect and 10 s for each read. A timeout throws and is logged
            // in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dex)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // Compared without regard to case, because getMd5 gives lowercase while md5 may come
            // in uppercase.
            if (!md5.equalsIgnoreCase(FileUtils.getMd5(dex))) {
                Logger.warn(TAG, "dex md5 mismatch, dropped: " + url);
                dex.delete();
                return;
            }
            // Android 14 loads only dex files that cannot be written.
            dex.setReadOnly();
            DexClassLoader loader = new DexClassLoader(dex.getPath(), folder().getPath(), null,
                    DexLoader.class.getClassLoader());
            // This only loads the class; it is neither initialised nor instantiated here.
            Class<?> cls = loader.loadClass(main);
            Logger.debug(TAG, "dex loaded: " + cls.getName());
        } catch (Throwable e) {
            Logger.error(TAG, "dex load failed: " + e);
        }
    }
}
