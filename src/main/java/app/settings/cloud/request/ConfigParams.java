package app.settings.cloud.request;

/**
 * What SwitchConfigRequest sends to the server: scene 0 is the SDK's start, scene 1 a login.
 */
public class ConfigParams {
    public String appId = "";
    public int scene = 0;
    public String soMd5 = "";
    public String channel = "";
    public String productModel = "";
    public String os = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String appVersionName = "";
    public int appVersionCode = 0;
    public String apn = "";
    public String openId = "";
    /**
     * An ePlatform value, 0 (None) when no one is logged in.
     */
    public int platform = 0;
    public String regChannel = "";
}
