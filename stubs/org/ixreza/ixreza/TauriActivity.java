// Stand-in for the app's activity, which Tauri makes in the app.
package org.ixreza.ixreza;

import android.app.Activity;
import android.content.Intent;

import app.tauri.plugin.Plugin;

import java.util.ArrayList;

public class TauriActivity extends Activity {

    public final ArrayList<Plugin> plugins = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        for (Plugin plugin : plugins) plugin.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Plugin plugin : plugins) plugin.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Plugin plugin : plugins) plugin.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            for (Plugin plugin : plugins) plugin.handleActivityResult(resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
