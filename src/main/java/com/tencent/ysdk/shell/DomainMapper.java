package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.g.Switches;

/**
 * The domain to send to: as given, unless the cloud settings name another server address.
 */
public class DomainMapper {
    private static final DomainMapper instance = new DomainMapper();

    public static DomainMapper getInstance() {
        return instance;
    }

    public String map(String domain) {
        // The domain itself comes back when neither the cloud store nor the ini sets YSDK_URL.
        return Switches.get("YSDK_URL", domain);
    }
}
