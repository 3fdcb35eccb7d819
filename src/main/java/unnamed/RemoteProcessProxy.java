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
        return transact(2);
    }

    public final ParcelFileDescriptor getErrorFd() throws RemoteException {
        return transact(3);
    }

    public final void destroy() throws RemoteException {
        transact(6);
    }

    private ParcelFileDescriptor transact(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.dataAvail() > 0 && reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
