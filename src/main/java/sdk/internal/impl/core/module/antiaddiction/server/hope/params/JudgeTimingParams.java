package sdk.internal.impl.core.module.antiaddiction.server.hope.params;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * What a /hope/judgeTiming request sends.
 */
public class JudgeTimingParams {
    /**
     * Fields left unset go out as Java defaults: null for strings and platform, 0 for ints.
     */
    public String context;
    public int factType;
    public int duration;
    public int visitorSwitch;
    public ePlatform platform;
    public String sessionKey;
}
