package org.ixreza.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.android.externalstorage.ExternalStorageProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import moe.shizuku.server.ShizukuServer;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.ixreza.ixreza.TauriActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

// The example host: Tauri's part for DevicePlugin, running -Dcalls=FILE (see README)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.GlueWebView.class)
public class DeviceHost {

    // Lets androidx.webkit find the WebView app's glue (stubs/)
    @Implements(WebView.class)
    public static class GlueWebView extends ShadowWebView {
        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return GlueWebView.class.getClassLoader();
        }
    }

    private final StringBuffer out = new StringBuffer();
    private final JSObject latest = new JSObject();
    private ActivityController<TauriActivity> controller;
    private Object service;
    public DevicePlugin plugin;

    public void start() {
        ShizukuServer.stop();
        controller = Robolectric.buildActivity(TauriActivity.class).setup();
        TauriActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        container.addView(webView);
        activity.setContentView(container);
        plugin = new DevicePlugin(activity);
        activity.plugins.add(plugin);
        plugin.load(webView);
    }

    // Runs one step of a calls file and returns what it printed
    public String run(String line) throws Exception {
        int mark = out.length();
        String[] step = (line.trim() + " ").split(" ", 2);
        String arg = step[1].trim();
        TauriActivity activity = controller.get();
        switch (step[0]) {
            case "@pick" -> shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    arg.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, arg.isEmpty() ? null : new Intent().setData(Uri.parse(arg)));
            case "@pause" -> controller.pause();
            case "@resume" -> controller.resume();
            case "@destroy" -> controller.destroy();
            case "@screen" -> {
                View box = plugin.webViewParent;
                WindowInsetsController bars = activity.getWindow().getInsetsController();
                String[][] rules = SupportLibReflectionUtil.proxyRules;
                out.append("screen orientation=" + activity.getRequestedOrientation()
                        + " barsHidden=" + ((bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) == 0)
                        + " lightBars=" + ((bars.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0)
                        + " padding=" + box.getPaddingLeft() + "," + box.getPaddingTop() + "," + box.getPaddingRight() + "," + box.getPaddingBottom()
                        + " service=" + (service != null ? "PlaybackService" : "none")
                        + " proxy=" + (rules != null ? rules[0][1] + " bypass=" + String.join(",", SupportLibReflectionUtil.bypassRules) : "none") + "\n");
            }
            case "@storage" -> {
                new ProcessBuilder("cp", "-a", arg + "/.", Environment.getExternalStorageDirectory().getPath()).start().waitFor();
                Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
            }
            case "@shizuku" -> {
                ComponentName launcher = new ComponentName("moe.shizuku.privileged.api", "Main");
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
                shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
                ShizukuServer.start();
            }
            case "@files" -> {
                JSONArray files = latest.getJSONArray("files");
                for (int i = 0; i < files.length(); i++) {
                    File file = new File(files.getJSONObject(i).getString("path"));
                    out.append("file " + files.getJSONObject(i).getString("source") + (!file.exists() ? " missing\n" : " " + file.length() + " "
                            + String.format("%064x\n", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))))));
                }
            }
            default -> {
                if (!step[0].isEmpty() && !step[0].startsWith("#")) call(step[0], arg.isEmpty() ? "{}" : arg);
            }
        }
        idle();
        return out.substring(mark);
    }

    // What a command throws rejects it, as in Tauri
    private void call(String command, String json) throws Exception {
        for (String name : latest.keySet()) json = json.replace("${" + name + "}", String.valueOf(latest.opt(name)));
        Invoke invoke = new Invoke(json, (kind, value) -> {
            out.append(command + " " + kind + " " + value + "\n");
            if (value instanceof JSObject) ((JSObject) value).keys().forEachRemaining(key -> latest.put(key, ((JSObject) value).opt(key)));
        });
        try {
            DevicePlugin.class.getMethod(command, Invoke.class).invoke(plugin, invoke);
        } catch (InvocationTargetException e) {
            invoke.reject(e.getCause().getMessage());
        }
    }

    // Runs the app until idle: main looper, background reads, started services
    private void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        if (!plugin.ioExecutor.isShutdown()) plugin.ioExecutor.submit(() -> {}).get(10, TimeUnit.SECONDS);
        Intent started = shadowOf(controller.get().getApplication()).getNextStartedService();
        if (started != null) service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1).get();
        if (shadowOf(controller.get().getApplication()).getNextStoppedService() != null) service = null;
    }

    @Test
    public void calls() throws Exception {
        start();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) System.out.print(run(line));
    }
}
