package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public final class ShizukuState {

    public static volatile IBinder binder;
    public static volatile ShizukuService service;
    public static volatile boolean unsupported;
    public static volatile boolean permissionGranted;
    public static final Object lock = new Object();
    public static final ArrayList listeners = new ArrayList();

    // Shizuku hands its binder over
    public static void onBinderReceived(IBinder newBinder) {
        ShizukuServiceProxy proxy = new ShizukuServiceProxy();
        proxy.remote = newBinder;
        binder = newBinder;
        service = proxy;
        permissionGranted = false;
        try {
            unsupported = proxy.getVersion() < 11;
        } catch (RemoteException e) {
            unsupported = true;
        }
        synchronized (lock) {
            listeners.forEach(entry -> ((BinderListener) entry).run());
        }
    }
}
