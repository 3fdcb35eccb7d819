package org.ixreza.device;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class OrientationArgs {

    public String orientation;
}
