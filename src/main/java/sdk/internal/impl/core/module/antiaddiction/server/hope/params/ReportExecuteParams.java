package sdk.internal.impl.core.module.antiaddiction.server.hope.params;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * What a /hope/reportExecute request sends: which instruction was carried out, and when.
 */
public class ReportExecuteParams {
    public String ruleName;
    public String instrTraceId;
    /**
     * The tests send seconds, e.g. 1700000000, and the server echoes it back as the string
     * "1700000000".
     */
    public long execTime;
    public ePlatform platform;
    public String sessionKey;
}
