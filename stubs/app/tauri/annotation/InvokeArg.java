// Stand-in for Tauri's Android runtime.
package app.tauri.annotation;

public @interface InvokeArg {
}
