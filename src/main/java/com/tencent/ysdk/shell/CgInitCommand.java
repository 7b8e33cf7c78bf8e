/*
 * In a cloud environment, reports the init state and, when the CgInitConfig loaded for this
 * command's key allows it, loads okhttp on a TaskRunner thread and reports the load outcome.
 * Outside a cloud environment execute returns without reporting. Both reports carry offer id,
 * channel and the platform and open id that LoginManager fills in; cloud runs add the login mode
 * and the okhttp and okio flags.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellConfig;

import java.util.HashMap;
import java.util.Map;

import app.sdk.core.impl.module.login.LoginManager;
import app.sdk.core.impl.module.report.ReportMode;
import app.sdk.core.impl.module.report.ReportUtils;
import sdk.internal.impl.core.common.log.Logger;
import sdk.internal.impl.core.common.task.TaskRunner;

public class CgInitCommand extends CloudCommand {

    private String cmdKey;

    public CgInitCommand(String cmdName) {
        super(cmdName);
        // The key derived from the command name, not the name itself, selects the CgInitConfig.
        this.cmdKey = Md5Utils.getMd5(cmdName);
    }

    @Override
    public void execute() {
        Logger.info("YSDK_CG_LOGIN", "CGInitCommand execute");

        // cgInitInfo may be null; ensureOkhttpLoaded reports that case as 103113.
        CgInitConfig cgInitInfo = CgInitConfig.load(cmdKey);

        ensureOkhttpLoaded(cgInitInfo);
    }

    /**
     * 云环境下上报初始化状态，并按配置决定是否动态加载 okhttp。
     */
    private void ensureOkhttpLoaded(final CgInitConfig cgInitInfo) {
        if (!CloudEnv.getInstance().isCloudEnv()) {
            Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }
        // The init report goes out before the config is checked, so it is sent even when loading
        // is skipped.
        reportInitResult(cgInitInfo);

        if (cgInitInfo == null) {
            Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed cgInitInfo is null");
            // 103113 marks a missing config and 103114 a config that disables loading; in both
            // cases the load report carries no login mode.
            reportLoadResult(null, 103113);
            return;
        }

        if (!cgInitInfo.isDynamicLoadOkhttp()) {
            Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportLoadResult(null, 103114);
            return;
        }
        // Loading runs off the calling thread, so execute returns before the load result is
        // reported.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed start");

                // Cloud state is checked again on the worker thread; if it no longer holds, no
                // load report is sent.
                if (!CloudEnv.getInstance().isCloudEnv()) {
                    Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed not cloudEnv");
                    return;
                }

                // The integer from OkhttpLoader.load is reported unchanged as the event's result
                // code.
                int loadResult = OkhttpLoader.load();

                Logger.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed load result stateCode= " + loadResult);

                reportLoadResult(cgInitInfo, loadResult);
            }
        });
    }

    /**
     * 上报 okhttp 动态加载结果。
     */
    private void reportLoadResult(CgInitConfig cgInitInfo, int resultCode) {
        Map paramMap = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(ret);
        paramMap.put("offerid", ShellConfig.getInstance().getOfferId());
        paramMap.put("channel", ShellConfig.getInstance().getChannel());
        String eventName = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";
        // Outside a cloud environment the same event is sent without the cloud fields.
        if (CloudEnv.getInstance().isCloudEnv()) {
            if (cgInitInfo != null) {
                paramMap.put("cloudLoginMode", String.valueOf(cgInitInfo.getCloudLoginMode()));
            }
            paramMap.put("isCloudEnv", "1");
            // The load report reads okhttpLoaded and okioLoaded, while the init report reads
            // okhttpFound and okioFound.
            paramMap.put("cloudOkhttpExists", toFlag(OkhttpLoader.okhttpLoaded));
            paramMap.put("cloudOkioExists", toFlag(OkhttpLoader.okioLoaded));
        }
        ReportUtils.report(eventName, resultCode, "dynamic load okhttp result", ret.platform, ret.open_id, paramMap,
                System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    /**
     * 上报初始化状态。
     */
    private void reportInitResult(CgInitConfig cgInitInfo) {
        Map paramMap = new HashMap();
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(ret);
        paramMap.put("offerid", ShellConfig.getInstance().getOfferId());
        paramMap.put("channel", ShellConfig.getInstance().getChannel());

        String eventName = "";
        // The cloud case sends YSDK_Cloud_Init_Event with result 0; the other branch uses a
        // different event name and no cloud fields.
        if (CloudEnv.getInstance().isCloudEnv()) {
            if (cgInitInfo != null) {
                paramMap.put("cloudLoginMode", String.valueOf(cgInitInfo.getCloudLoginMode()));
            }
            paramMap.put("isCloudEnv", "1");
            paramMap.put("cloudOkhttpExists", toFlag(OkhttpLoader.okhttpFound));
            paramMap.put("cloudOkioExists", toFlag(OkhttpLoader.okioFound));

            eventName = "YSDK_Cloud_Init_Event";
        } else {
            eventName = "YSDK_User_Login_Request";
        }
        ReportUtils.report(eventName, 0, "cg init report", ret.platform, ret.open_id,
                paramMap, System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    /**
     * Encodes a boolean as "1" or "0" for the report map.
     */
    private String toFlag(boolean cond) {
        return cond ? "1" : "0";
    }
}
