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
        return transact(16, null) != 0;
    }

    public final void requestPermission(int requestCode) throws RemoteException {
        transact(15, requestCode);
    }

    public final int getVersion() throws RemoteException {
        return transact(3, null);
    }

    private int transact(int code, Integer argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            if (argument != null) data.writeInt(argument);
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.dataAvail() > 0 ? reply.readInt() : 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
