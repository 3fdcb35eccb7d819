package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public final class RemoteProcessProxy implements RemoteProcess {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final ParcelFileDescriptor getOutputFd() throws RemoteException {
        return readFd(2);
    }

    public final ParcelFileDescriptor getErrorFd() throws RemoteException {
        return readFd(3);
    }

    public final void destroy() throws RemoteException {
        ShizukuServiceProxy.transact(remote, "moe.shizuku.server.IRemoteProcess", 6, null);
    }

    private ParcelFileDescriptor readFd(int code) throws RemoteException {
        Parcel reply = ShizukuServiceProxy.transact(remote, "moe.shizuku.server.IRemoteProcess", code, null);
        return reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
    }
}
