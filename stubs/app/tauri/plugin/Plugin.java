// Stand-in for Tauri's Android runtime: a plug-in's base.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;

import app.tauri.annotation.ActivityCallback;

import java.lang.reflect.Method;

import org.ixreza.ixreza.TauriActivity;

public abstract class Plugin {

    private final Activity activity;
    private Invoke pendingInvoke;
    private String pendingCallback;

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void load(WebView webView) {
    }

    public void onDestroy(TauriActivity activity) {
    }

    public void onPause(TauriActivity activity) {
    }

    public void onResume(TauriActivity activity) {
    }

    /**
     * Only one call waits at a time, so a second call replaces the first. The activity starts with
     * request code 1, and handleActivityResult delivers the result by reflection, where Tauri
     * registers an activity-result launcher per callback.
     */
    public void startActivityForResult(Invoke invoke, Intent intent, String callbackName) {
        pendingInvoke = invoke;
        pendingCallback = callbackName;
        activity.startActivityForResult(intent, 1);
    }

    public void handleActivityResult(int resultCode, Intent data) throws ReflectiveOperationException {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(pendingCallback) && method.isAnnotationPresent(ActivityCallback.class)) {
                method.invoke(this, pendingInvoke, new ActivityResult(resultCode, data));
            }
        }
        pendingCallback = null;
    }
}
