package unnamed;

import org.ixreza.device.DevicePlugin;

public final class ActivityListener {

    public final DevicePlugin plugin;

    public ActivityListener(DevicePlugin plugin) {
        this.plugin = plugin;
    }

    public final void onBinderReceived() {
        plugin.shizukuReady = true;
    }
}
