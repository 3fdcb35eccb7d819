package unnamed;

import android.os.IInterface;

public interface ShizukuService extends IInterface {
}
