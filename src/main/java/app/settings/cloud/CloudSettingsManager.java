package app.settings.cloud;

import app.sdk.core.impl.common.device.DeviceInfo;
import app.sdk.core.impl.common.device.NetworkUtils;
import app.sdk.core.impl.common.file.FileUtils;
import sdk.internal.impl.core.common.log.Logger;
import app.sdk.core.impl.common.pkg.PackageUtils;
import app.sdk.core.impl.common.util.LongParser;
import app.sdk.core.impl.common.util.SettingsStore;
import sdk.core.base.impl.common.util.StringUtils;
import app.sdk.core.impl.module.login.LoginManager;
import app.sdk.core.impl.module.login.LoginObserver;
import app.sdk.core.impl.module.report.ErrorCodes;
import app.sdk.core.impl.module.report.ReportHelper;
import app.sdk.core.impl.module.report.ReportMode;
import app.sdk.core.impl.module.report.ReportUtils;
import app.settings.cloud.request.ConfigParams;
import app.settings.cloud.request.ConfigResponse;
import app.settings.cloud.request.SwitchConfigRequest;
import app.sdk.core.impl.module.settings.wake.task.WakeManager;
import app.sdk.core.impl.module.settings.wake.task.WakeParams;
import app.sdk.core.impl.module.settings.wake.task.WakeRecord;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.Switches;
import com.tencent.ysdk.shell.framework.g.SwitchStore;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.RequestSender;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSettingsManager {
    private static final String TAG = "YSDK Settings";
    private static volatile CloudSettingsManager instance = null;
    private final String[] libraryPaths = findLibraryPaths();


    private class ConfigCallback implements h<ConfigResponse> {
        private ConfigParams config = null;

        public ConfigCallback(ConfigParams config) {
            this.config = config;
        }

        @Override
        public void a(ConfigResponse rsp) {
            Logger.debug(rsp.toString());
            if (rsp.ret == 0 && !StringUtils.isEmpty(rsp.sdkConfig)) {
                Logger.debug(TAG, "parse config");
                SwitchStore.getInstance().setOwner(config.platform, config.openId);
                SwitchStore.getInstance().update(rsp.sdkConfig);
            }

            Map<String, String> extras = new HashMap<String, String>();
            extras.put("scene", String.valueOf(config.scene));

            UserLoginRet tmpRet = LoginManager.getInstance().getLoginRet();
            int platform;
            String openId;
            long startTime;
            int errCode = rsp.flag;
            String errMsg = rsp.msg;
            if (tmpRet.flag == 0) {
                platform = tmpRet.platform;
                openId = tmpRet.open_id;
                startTime = System.currentTimeMillis();
            } else {
                platform = config.platform;
                openId = "";
                startTime = System.currentTimeMillis();
            }
            ReportUtils.report("YSDK_CLOUD", errCode, errMsg, platform, openId, extras, startTime, false);

            handleResponse(rsp);
        }
    }

    public static CloudSettingsManager getInstance() {
        if (instance == null) {
            synchronized (CloudSettingsManager.class) {
                if (instance == null) {
                    instance = new CloudSettingsManager();
                }
            }
        }
        return instance;
    }

    private class LoginListener implements LoginObserver {
        @Override
        public void OnLoginNotify(UserLoginRet loginRet) {
            if (loginRet.ret == 0 && loginRet.flag == 0) {
                pullSettings(1);
            }
        }
    }

    private CloudSettingsManager() {
        LoginManager.addListener(new LoginListener());
    }

    private void handleResponse(ConfigResponse rsp) {
        UserLoginRet tmpRet = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(tmpRet);

        Map<String, String> extras = new HashMap<String, String>();
        int platform;
        String openId;
        long startTime;
        int errorCode;
        String errorMsg;
        if (rsp == null) {
            extras.put("request_status", String.valueOf(-1));
            extras.put("error_code", String.valueOf(ErrorCodes.ErrorCode.PULL_CONFIG_RESPONSE_NULL.getCode()));

            platform = tmpRet.platform;
            openId = tmpRet.open_id;
            startTime = System.currentTimeMillis();
            errorCode = -1;
            errorMsg = "pull switch response";
        } else {
            if (rsp.ret == 0) {
                extras.put("request_status", String.valueOf(0));
                putSwitchInfo(extras, rsp.sdkConfig);

                platform = tmpRet.platform;
                openId = tmpRet.open_id;
                startTime = System.currentTimeMillis();
                errorCode = 0;
                errorMsg = "pull switch response succ";
            } else {
                extras.put("request_status", String.valueOf(rsp.ret));

                platform = tmpRet.platform;
                openId = tmpRet.open_id;
                startTime = System.currentTimeMillis();
                errorCode = -1;
                errorMsg = "pull switch response fail";
            }
        }

        ReportUtils.report("YSDK_Switch_Receive", errorCode, errorMsg, platform, openId, extras, startTime, true,
                ReportMode.Default, "");
    }

    private void putSwitchInfo(Map<String, String> extras, String configInfo) {
        if (TextUtils.isEmpty(configInfo)) return;
        if (extras == null) {
            extras = new HashMap<String, String>();
        }

        try {
            Logger.debug(TAG, "configInfo = " + configInfo);
            extras.put("switch_status", configInfo);
            extras.put("icon_switch_status", Switches.get("YSDK_ICON_SWITCH", false) ? "1" : "0");
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }

    }

    private static String[] findLibraryPaths() {
        String libPath = System.getProperty("java.library.path");
        if (libPath == null) {
            return null;
        }
        String[] libPaths = libPath.split(":");
        for (int i = 0; i < libPaths.length; i++) {
            if (!libPaths[i].endsWith("/")) {
                libPaths[i] += "/";
            }
        }
        return libPaths;
    }

    private void pullSettingsAfterStart() {
        Logger.debug(TAG, "pullCloudSettingsAfterStart");

        boolean wakeOpen = Switches.get("YSDK_WAKE_SWITCH", 0) == 1;
        int wakeCount = Switches.get("YSDK_WAKE_TIMES", 3);
        int retryTime = Switches.get("YSDK_WAKE_RETRY_TIMES", 3);
        long wakeMinVersion = LongParser.parse(Switches.get("YSDK_WAKE_YYB_MIN_VER", Long.toString(Long.MAX_VALUE)), Long.MAX_VALUE);
        long lastWakeTimeStamp = (Long) SettingsStore.get("KEY_LAST_WAKE_TIME_STAMP", 0L);
        int lastWakeCount = (Integer) SettingsStore.get("KEY_LAST_WAKE_COUNT", 0);

        PackageInfo yybInfo = PackageUtils.getPackageInfo(d.m().g(), "com.tencent.android.qqdownloader");

        WakeRecord record = new WakeRecord(lastWakeTimeStamp, lastWakeCount);
        WakeParams wakeParams = new WakeParams(wakeOpen, wakeCount, retryTime, wakeMinVersion, yybInfo, record);

        WakeManager.getInstance().start(wakeParams);
    }

    private void reportSwitchRequest() {
        UserLoginRet tmpRet = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(tmpRet);

        ReportUtils.report("YSDK_Switch_Request", 0, "pull switch request", tmpRet.platform, tmpRet.open_id,
                null, System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    public void pullSettings(int scene) {
        Logger.debug(TAG, "pullCloudSettings：" + scene);
        ConfigParams config = new ConfigParams();
        config.appId = d.m().q();
        if (scene == 0) {
            config.scene = scene;
            config.soMd5 = getSoMd5();
            config.channel = d.m().h();
            config.productModel = DeviceInfo.getModel();
            ReportHelper.prepare();
            DeviceInfo.refresh();
            config.os = String.valueOf(DeviceInfo.getOsType());
            config.osVersion = DeviceInfo.getOsVersion();
            config.sdkVersion = d.m().t();
            config.appVersionName = d.m().l();
            config.appVersionCode = d.m().k();
            config.apn = NetworkUtils.getApn(d.m().g());

            ConfigCallback callback = new ConfigCallback(config);
            SwitchConfigRequest switchReq = new SwitchConfigRequest(config, callback);
            RequestSender.getInstance().send(switchReq);
            pullSettingsAfterStart();
        } else if (scene == 1) {
            config.scene = scene;
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            if (loginRet.flag != 0) {
                return;
            }
            config.openId = loginRet.open_id;
            config.platform = loginRet.platform;
            config.regChannel = loginRet.getRegChannel();

            ConfigCallback callback = new ConfigCallback(config);
            SwitchConfigRequest switchReq = new SwitchConfigRequest(config, callback);
            RequestSender.getInstance().send(switchReq);
        } else {
            return;
        }

        reportSwitchRequest();
    }

    public String getSoMd5() {
        Logger.debug(TAG, "getSoMd5");
        String machineArchitecture = "";
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                machineArchitecture = d.m().g().getApplicationInfo().nativeLibraryDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String soPath = "";
        if (machineArchitecture == null || machineArchitecture.equals("")) {
            soPath = ((PathClassLoader) d.m().d().getClassLoader()).findLibrary("YSDK");
        } else {
            soPath = machineArchitecture + "/" + System.mapLibraryName("YSDK");
        }

        File soFile = new File(soPath);
        Logger.debug(TAG, Boolean.valueOf(soFile.exists()));

        if (!soFile.exists()) {
            String libName = System.mapLibraryName("YSDK");
            Logger.debug(TAG, libName.toString());
            List<String> candidates = new ArrayList<String>();
            for (String path : libraryPaths) {
                String tmpPath = path + libName;
                candidates.add(tmpPath);

                // 循环设置，直到找到文件！
                if (new File(tmpPath).exists()) {
                    soFile = new File(tmpPath);
                    break;
                }
            }
        }

        Logger.debug(TAG, soFile.toString());

        String soMd5 = "";
        if (soFile.exists()) {
            soMd5 = FileUtils.getMd5(soFile);
        }
        Logger.debug(TAG, soMd5);
        return soMd5;
    }
}
