package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

import unnamed.g90;

@InvokeArg
public final class UrlArgs {

    public String url;

    public final String getUrl() {
        String url = this.url;
        if (url == null) {
            g90.G("url");
            throw null;
        }
        return url;
    }
}
