/*
 * Argument holder for the readFolder command, carrying the folder URI from the front end.
 */
package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class FolderArgs {

    public String uri;

    /**
     * Throws instead of returning null when uri was never set.
     */
    public final String getUri() {
        String uri = this.uri;
        if (uri == null) {
            // Not assigned yet
            Intrinsics.throwUninitializedPropertyAccessException("uri");
            throw null;
        }
        return uri;
    }

    public final void setUri(String str) {
        this.uri = str;
    }
}
