// Stand-in for the Shizuku app: answers its AIDL codes, runs commands here; start() hands its binder to the app.
package moe.shizuku.server;

import android.os.Binder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ShizukuState;

public final class ShizukuServer extends Binder {

    private static volatile boolean granted;
    private final Process process;

    private ShizukuServer(Process process) {
        this.process = process;
    }

    public static void start() {
        granted = false;
        ShizukuState.onBinderReceived(new ShizukuServer(null));
    }

    public static void stop() {
        ShizukuState.binder = null;
        ShizukuState.service = null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(process == null ? "moe.shizuku.server.IShizukuService" : "moe.shizuku.server.IRemoteProcess");
        try {
            if (process == null && code == 8) {
                if (!granted) throw new SecurityException("Permission denial: Shizuku is not granted to this app");
                // The command runs as a plain child process of this app, with this app's rights,
                // where Shizuku's server runs it with shell or root rights.
                ShizukuServer started = new ShizukuServer(new ProcessBuilder(data.createStringArray()).start());
                reply.writeNoException();
                reply.writeStrongBinder(started);
            } else if (process != null && (code == 2 || code == 3)) {
                // Robolectric's pipe is a file: it is filled before it is handed over
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                try (InputStream output = code == 2 ? process.getInputStream() : process.getErrorStream();
                     OutputStream sink = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                    // The copy blocks until the command closes the stream, so the caller sees no
                    // output while the command runs.
                    output.transferTo(sink);
                }
                reply.writeNoException();
                reply.writeInt(1);
                pipe[0].writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                // A single transaction with code 15 grants permission at once, and no prompt is
                // shown to the user, unlike the Shizuku app.
                granted |= process == null && code == 15; // the user allows it
                int result = process == null ? (code == 3 ? 13 : granted ? 1 : 0) : code == 4 ? process.waitFor() : 0;
                if (process != null && code == 6) process.destroy();
                reply.writeNoException();
                reply.writeInt(result);
            }
        } catch (IOException | InterruptedException | SecurityException e) {
            reply.writeException(e instanceof SecurityException ? (SecurityException) e : new IllegalStateException(e.getMessage()));
        }
        return true;
    }
}
