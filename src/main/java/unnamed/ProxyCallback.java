package unnamed;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

public final class ProxyCallback implements Runnable {

    public final Invoke invoke;
    public final int applied;

    public ProxyCallback(Invoke invoke, int applied) {
        this.invoke = invoke;
        this.applied = applied;
    }

    @Override
    public final void run() {
        invoke.resolve(new JSObject().put("applied", applied == 1));
    }
}
