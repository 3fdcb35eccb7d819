package unnamed;

import android.os.RemoteException;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.ixreza.device.DevicePlugin;

public final class DelayedTask implements Runnable {

    public final int kind;
    public final DevicePlugin plugin;
    public final Invoke invoke;
    public final AtomicBoolean timedOut;
    public final RemoteProcess process;

    public DelayedTask(int kind, DevicePlugin plugin, Invoke invoke) {
        this(kind, plugin, invoke, null, null);
    }

    public DelayedTask(AtomicBoolean timedOut, DevicePlugin plugin, RemoteProcess process, int kind) {
        this(kind, plugin, null, timedOut, process);
    }

    private DelayedTask(int kind, DevicePlugin plugin, Invoke invoke, AtomicBoolean timedOut, RemoteProcess process) {
        this.kind = kind;
        this.plugin = plugin;
        this.invoke = invoke;
        this.timedOut = timedOut;
        this.process = process;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            // The command ran too long: mark it and end it
            timedOut.set(true);
            try {
                ((RemoteProcessProxy) process).destroy();
            } catch (RemoteException ignored) {
            }
            return;
        }
        String status = DevicePlugin.getShizukuStatus();
        if (status.equals("needsPermission")) {
            // The user's answer is read when the activity resumes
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
