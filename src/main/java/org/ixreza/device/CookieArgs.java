package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class CookieArgs {

    public String url;
    public String cookie;

    public final String getUrl() {
        String url = this.url;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("url");
            throw null;
        }
        return url;
    }

    public final String getCookie() {
        String cookie = this.cookie;
        if (cookie == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cookie");
            throw null;
        }
        return cookie;
    }
}
