package unnamed;

import android.os.RemoteException;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.ixreza.device.DevicePlugin;

public final class DelayedTask implements Runnable {

    public final DevicePlugin plugin;
    public final Object target;
    public AtomicBoolean timedOut;

    public DelayedTask(int kind, DevicePlugin plugin, Invoke invoke) {
        this.plugin = plugin;
        this.target = invoke;
    }

    public DelayedTask(AtomicBoolean timedOut, DevicePlugin plugin, RemoteProcess process, int kind) {
        this.plugin = plugin;
        this.target = process;
        this.timedOut = timedOut;
    }

    @Override
    public final void run() {
        if (timedOut != null) {
            timedOut.set(true);
            try {
                ((RemoteProcessProxy) target).destroy();
            } catch (RemoteException ignored) {}
            return;
        }
        Invoke invoke = (Invoke) target;
        String status = DevicePlugin.getShizukuStatus();
        if (status.equals("needsPermission")) {
            plugin.pendingGrant = new PendingGrant(invoke);
            try {
                ((ShizukuServiceProxy) ShizukuState.service).requestPermission(0);
            } catch (RemoteException e) {
                plugin.resolveGrant(false);
            }
        } else {
            invoke.resolve(new JSObject().put("granted", status.equals("ready")));
        }
    }
}
