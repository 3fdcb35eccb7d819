package unnamed;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import org.ixreza.device.DevicePlugin;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                ((DevicePlugin) target).resolveGrant(Intrinsics.areEqual(DevicePlugin.getShizukuStatus(), "ready"));
                break;
            case 13:
                ((View) target).requestApplyInsets();
                break;
            case 14:
                try (InputStream errors = new ParcelFileDescriptor.AutoCloseInputStream(((RemoteProcessProxy) target).getErrorFd())) {
                    String text = new String(errors.readAllBytes());
                    if (!text.isEmpty()) Logger.log(text);
                } catch (IOException | RemoteException ignored) {}
                break;
        }
    }
}
