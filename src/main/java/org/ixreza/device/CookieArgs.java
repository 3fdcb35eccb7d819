package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

import unnamed.g90;

@InvokeArg
public final class CookieArgs {

    public String url;
    public String cookie;

    public final String getUrl() {
        String url = this.url;
        if (url == null) {
            g90.G("url");
            throw null;
        }
        return url;
    }

    public final String getCookie() {
        String cookie = this.cookie;
        if (cookie == null) {
            g90.G("cookie");
            throw null;
        }
        return cookie;
    }
}
