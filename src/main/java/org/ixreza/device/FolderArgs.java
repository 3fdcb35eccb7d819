package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

import unnamed.g90;

@InvokeArg
public final class FolderArgs {

    public String uri;

    public final String getUri() {
        String uri = this.uri;
        if (uri == null) {
            // Not assigned yet
            g90.G("uri");
            throw null;
        }
        return uri;
    }

    public final void setUri(String str) {
        this.uri = str;
    }
}
