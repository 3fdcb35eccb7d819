// Stand-in for the Shizuku app's server (another app, with shell rights): answers the client's binder calls by Shizuku's
// AIDL codes and runs each command on this machine. start() hands its binder over, as Shizuku's provider does in the app.
package moe.shizuku.server;

import android.os.Binder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ShizukuState;

public final class ShizukuServer extends Binder {

    private static ShizukuServer running;
    private volatile boolean alive = true;
    private volatile boolean granted;

    public static void start() {
        stop();
        running = new ShizukuServer();
        ShizukuState.onBinderReceived(running);
    }

    public static void stop() {
        if (running != null) running.alive = false;
    }

    @Override
    public boolean pingBinder() {
        return alive;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("moe.shizuku.server.IShizukuService");
        if (code == 15) granted = true; // the user allows it
        if (code != 8) {
            reply.writeNoException();
            reply.writeInt(code == 3 ? 13 : granted ? 1 : 0);
            return true;
        }
        try {
            if (!granted) throw new SecurityException("Permission denial: Shizuku is not granted to this app");
            ProcessBuilder builder = new ProcessBuilder(data.createStringArray());
            String[] env = data.createStringArray();
            for (String entry : env != null ? env : new String[0]) {
                builder.environment().put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
            String dir = data.readString();
            if (dir != null) builder.directory(new File(dir));
            Binder process = new RemoteProcessBinder(builder.start());
            reply.writeNoException();
            reply.writeStrongBinder(process);
        } catch (IOException | RuntimeException e) {
            reply.writeException(e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e.getMessage()));
        }
        return true;
    }

    static final class RemoteProcessBinder extends Binder {

        private final Process process;

        RemoteProcessBinder(Process process) {
            this.process = process;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("moe.shizuku.server.IRemoteProcess");
            try {
                if (code == 2 || code == 3) {
                    // The output (2) or error output (3), through a pipe
                    ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                    InputStream output = code == 2 ? process.getInputStream() : process.getErrorStream();
                    new Thread(() -> {
                        try (output; OutputStream sink = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                            output.transferTo(sink);
                        } catch (IOException ignored) {}
                    }).start();
                    reply.writeNoException();
                    reply.writeInt(1);
                    pipe[0].writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else if (code == 4) {
                    int exitCode = process.waitFor();
                    reply.writeNoException();
                    reply.writeInt(exitCode);
                } else {
                    if (code == 6) process.destroy();
                    reply.writeNoException();
                }
            } catch (IOException | InterruptedException e) {
                reply.writeException(new IllegalStateException(e.getMessage()));
            }
            return true;
        }
    }
}
