package unnamed;

import android.content.Intent;

public final class e3 {

    public final int h;
    public final Intent i;

    public e3(int resultCode, Intent data) {
        this.h = resultCode;
        this.i = data;
    }
}
