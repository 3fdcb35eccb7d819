// Stand-in for Tauri's Android runtime (served by no registry here): a plug-in's base, with activity results sent to its @ActivityCallback methods.
package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.tauri.annotation.ActivityCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.ixreza.ixreza.TauriActivity;

import unnamed.e3;

public abstract class Plugin {

    private final Activity activity;
    private final HashMap<Integer, Object[]> pendingResults = new HashMap<>();
    private int nextRequestCode = 1;

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void load(WebView webView) {
    }

    public void b(TauriActivity activity) {
    }

    public void d(TauriActivity activity) {
    }

    public void e(TauriActivity activity) {
    }

    public void startActivityForResult(Invoke invoke, Intent intent, String callbackName) {
        int requestCode = nextRequestCode++;
        pendingResults.put(requestCode, new Object[]{invoke, callbackName});
        activity.startActivityForResult(intent, requestCode);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] pending = pendingResults.remove(requestCode);
        if (pending == null) return;
        try {
            for (Method method : getClass().getMethods()) {
                if (method.getName().equals(pending[1]) && method.isAnnotationPresent(ActivityCallback.class)) {
                    method.invoke(this, pending[0], new e3(resultCode, data));
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
