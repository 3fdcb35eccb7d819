package unnamed;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
                ((DevicePlugin) target).resolveGrant(g90.c(DevicePlugin.getShizukuStatus(), "ready"));
                break;
            case 13:
                ((View) target).requestApplyInsets();
                break;
            case 14:
                // Drains the process's error output to the log
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new ParcelFileDescriptor.AutoCloseInputStream(((RemoteProcessProxy) target).getErrorFd())))) {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        Logger.log(line);
                    }
                } catch (IOException | RemoteException e) {
                    Logger.log(String.valueOf(e.getMessage()));
                }
                break;
        }
    }
}
