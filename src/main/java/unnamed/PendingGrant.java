package unnamed;

import app.tauri.plugin.Invoke;

public final class PendingGrant {

    public final Object invoke;

    public PendingGrant(Invoke invoke) {
        this.invoke = invoke;
    }
}
