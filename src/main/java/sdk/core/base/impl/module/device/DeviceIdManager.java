package sdk.core.base.impl.module.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

import java.util.UUID;

/**
 * The device id sent with a guest login: a UUID made on first use and kept in SharedPreferences.
 */
public class DeviceIdManager {
    private static final DeviceIdManager instance = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    public synchronized String getDeviceId() {
        // Needs d's context, set when the host hands over its Activity.
        SharedPreferences sp = d.m().g().getSharedPreferences("ysdk_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // Synchronized, so two callers in this process never make two different ids.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
