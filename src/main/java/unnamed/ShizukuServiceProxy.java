package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ShizukuServiceProxy implements ShizukuService {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final boolean checkPermission() throws RemoteException {
        return transact(remote, "moe.shizuku.server.IShizukuService", 16, null).readInt() != 0;
    }

    public final void requestPermission(int requestCode) throws RemoteException {
        transact(remote, "moe.shizuku.server.IShizukuService", 15, requestCode);
    }

    public final int getVersion() throws RemoteException {
        return transact(remote, "moe.shizuku.server.IShizukuService", 3, null).readInt();
    }

    static Parcel transact(IBinder remote, String descriptor, int code, Integer argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (argument != null) data.writeInt(argument);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
