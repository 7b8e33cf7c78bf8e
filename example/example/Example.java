package example;

import android.app.Activity;

import app.settings.cloud.CloudSettingsManager;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.ShellConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdk.user.qq.QQLogin;
import sdk.user.qq.QQUserLoginRet;
import sdk.user.qq.db.QQUserTableModel;
import stub.SdkServerStub;

/**
 * The game's side of the SDK: hand over the Activity, start, and log in a QQ user with what the
 * QQ app gave back. Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so the SDK gets one in the
        // state a game would hand it over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On a phone the system sets this folder (the SDK hashes the game's .so files in it).
        activity.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        d.m().a(activity);
        // The stub is started on the server URL the SDK is configured with, so the start and login
        // requests below reach it.
        SdkServerStub.start(ShellConfig.getInstance().getServerUrl());
        CloudSettingsManager.getInstance().pullSettings(0);

        // What the QQ app hands the game after the user agrees.
        QQUserLoginRet qq = new QQUserLoginRet();
        qq.open_id = "6F1A2B3C4D5E6F708192A3B4C5D6E7F8";
        qq.accessToken = "A31FFBD5A455892B";
        qq.payToken = "9C1D7E5B20A4F836";

        // The login callback counts this down once. If the callback never runs, await gives up
        // after 5 seconds and the test goes on.
        CountDownLatch done = new CountDownLatch(1);
        QQLogin.verify(0, qq, ret -> {
            System.out.println("login callback: ret=" + ret.ret + " flag=" + ret.flag + " nick_name=" + ret.nick_name);
            done.countDown();
        });
        // The result of await is not checked, so the stored login below is printed even after a
        // timeout.
        done.await(5, TimeUnit.SECONDS);
        System.out.println(QQUserTableModel.queryLatestUserLoginRet());

        // The SDK pulls the user's switches after the login (the server turns the icon on for QQ).
        for (int i = 0; i < 30 && !Switches.get("YSDK_ICON_SWITCH", false); i++) {
            // This polls at most 30 times, 100 ms apart, which is about 3 seconds for the icon
            // switch to turn on.
            Thread.sleep(100);
        }
        // These are printed whether or not the loop saw the icon switch turn on.
        System.out.println("YSDK_ANTIADDICTION_SWITCH=" + Switches.get("YSDK_ANTIADDICTION_SWITCH", false));
        System.out.println("YSDK_BUGLY_SWITCH=" + Switches.get("YSDK_BUGLY_SWITCH", false));
        System.out.println("YSDK_ICON_SWITCH=" + Switches.get("YSDK_ICON_SWITCH", false));
        System.out.println("YSDK_WAKE_SWITCH=" + Switches.get("YSDK_WAKE_SWITCH", 0));
    }
}
