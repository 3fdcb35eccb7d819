package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class ProxyArgs {

    public int port;

    public final int getPort() {
        return this.port;
    }
}
