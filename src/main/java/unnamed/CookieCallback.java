package unnamed;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

public final class CookieCallback implements ValueCallback<Boolean> {

    public final CookieManager manager;
    public final Invoke invoke;

    public CookieCallback(CookieManager manager, Invoke invoke) {
        this.manager = manager;
        this.invoke = invoke;
    }

    @Override
    public final void onReceiveValue(Boolean value) {
        manager.flush();
        invoke.resolve(new JSObject().put("set", value));
    }
}
