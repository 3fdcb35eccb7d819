package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import org.ixreza.device.ActiveArgs;
import org.ixreza.device.BarsArgs;
import org.ixreza.device.DevicePlugin;
import org.ixreza.device.OrientationArgs;
import org.ixreza.device.PlaybackArgs;
import org.ixreza.device.PlaybackService;

public final class InvokeRunnable implements Runnable {

    public final Object target;
    public final Object args;
    public final Invoke invoke;
    public final int kind;

    public InvokeRunnable(Object target, Object args, Invoke invoke, int kind) {
        this.target = target;
        this.args = args;
        this.invoke = invoke;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            try {
                invoke.resolve(((ReadFolderTask) target).call());
            } catch (Throwable th) {
                String message = th.getMessage();
                invoke.reject(message != null ? message : "read_failed");
            }
            return;
        }
        DevicePlugin plugin = (DevicePlugin) target;
        switch (kind) {
            case 1:
                plugin.activityHelper.light = ((BarsArgs) args).light;
                break;
            case 2:
                String orientation = ((OrientationArgs) args).orientation;
                plugin.hostActivity.setRequestedOrientation("portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : "landscape".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 3:
                Intent intent = new Intent(plugin.hostActivity, PlaybackService.class);
                if (((PlaybackArgs) args).playing) {
                    plugin.hostActivity.startForegroundService(intent);
                } else {
                    plugin.hostActivity.stopService(intent);
                }
                break;
            case 4:
                plugin.activityHelper.fullscreen = ((ActiveArgs) args).active;
                break;
        }
        if (kind == 1 || kind == 4) plugin.activityHelper.apply();
        invoke.resolve(new JSObject());
    }
}
