package support;

import android.app.Activity;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.ShellConfig;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;

import stub.SdkServerStub;

/**
 * The host's part in a test: an Activity with a native library folder, handed to the SDK, the
 * server stand-in at the ini's address, and no cloud switches.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Activity setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new empty folder on each call, so no test sees a libYSDK.so written by another.
        File libDir = Files.createTempDirectory("lib").toFile();
        activity.getApplicationInfo().nativeLibraryDir = libDir.getPath();
        d.m().a(activity);
        // Only the first call binds the server; later calls return at once.
        SdkServerStub.start(ShellConfig.getInstance().getServerUrl());
        return activity;
    }
}
