package unnamed;

import android.view.View;

public final class ViewUtils {

    public static void setViewCallback(View view, ViewCallback callback) {
        view.setOnApplyWindowInsetsListener(callback);
    }
}
