package unnamed;

import android.os.IInterface;

public interface RemoteProcess extends IInterface {
}
