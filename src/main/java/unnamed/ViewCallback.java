package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class ViewCallback implements View.OnApplyWindowInsetsListener {

    public ViewCallback(int kind, Object plugin) {
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
