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

import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;

import com.android.externalstorage.ExternalStorageProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import moe.shizuku.server.ShizukuServer;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.ixreza.ixreza.TauriActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

// The example host: does the Tauri runtime's part for DevicePlugin and runs the calls file named by -Dcalls=FILE (see README)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.GlueWebView.class)
public class DeviceHost {

    // Lets androidx.webkit find the WebView app's glue, stood in for by stubs/org/chromium/support_lib_glue
    @Implements(WebView.class)
    public static class GlueWebView extends ShadowWebView {
        @Implementation
        protected static ClassLoader getWebViewClassLoader() {
            return GlueWebView.class.getClassLoader();
        }
    }

    private final StringBuffer out = new StringBuffer();
    private final JSONObject latest = new JSONObject();
    private ActivityController<TauriActivity> controller;
    private ServiceController<PlaybackService> service;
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
        String[] step = line.trim().split(" ", 2);
        String arg = step.length > 1 ? step[1].trim() : "";
        TauriActivity activity = controller.get();
        switch (step[0]) {
            case "@pick":
                ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(request.intent, arg.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        arg.isEmpty() ? null : new Intent().setData(Uri.parse(arg)));
                break;
            case "@pause":
                controller.pause();
                break;
            case "@resume":
                controller.resume();
                break;
            case "@destroy":
                controller.pause().stop().destroy();
                break;
            case "@screen":
                View container = plugin.webViewParent;
                WindowInsetsController bars = activity.getWindow().getInsetsController();
                String[][] rules = SupportLibReflectionUtil.proxyRules;
                out.append("screen orientation=" + activity.getRequestedOrientation()
                        + " barsHidden=" + ((bars.getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) == 0)
                        + " lightBars=" + ((bars.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0)
                        + " padding=" + container.getPaddingLeft() + "," + container.getPaddingTop() + "," + container.getPaddingRight() + "," + container.getPaddingBottom()
                        + " service=" + (service != null ? "PlaybackService" : "none")
                        + " proxy=" + (rules != null ? rules[0][1] + " bypass=" + String.join(",", SupportLibReflectionUtil.bypassRules) : "none") + "\n");
                break;
            case "@storage":
                Path from = Path.of(arg);
                Path to = Environment.getExternalStorageDirectory().toPath();
                try (Stream<Path> paths = Files.walk(from)) {
                    for (Path path : (Iterable<Path>) paths::iterator) {
                        Path dest = to.resolve(from.relativize(path).toString());
                        if (Files.isDirectory(path)) Files.createDirectories(dest);
                        else Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
                Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
                break;
            case "@shizuku":
                ComponentName launcher = new ComponentName("moe.shizuku.privileged.api", "moe.shizuku.manager.MainActivity");
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
                shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
                ShizukuServer.start();
                break;
            case "@files":
                JSONArray files = latest.getJSONArray("files");
                for (int i = 0; i < files.length(); i++) {
                    File file = new File(files.getJSONObject(i).getString("path"));
                    String hash = file.exists() ? String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath())))) : "";
                    out.append("file " + files.getJSONObject(i).getString("source") + (file.exists() ? " " + file.length() + " " + hash : " missing") + "\n");
                }
                break;
            default:
                if (!step[0].isEmpty() && !step[0].startsWith("#")) call(step[0], arg.isEmpty() ? "{}" : substitute(arg));
        }
        idle();
        return out.substring(mark);
    }

    // Calls the @Command method of that name; what it throws rejects the call, as Tauri's runtime does
    private void call(String command, String json) throws Exception {
        Invoke invoke = new Invoke(json, (kind, value) -> answer(command, kind, value));
        Method method = DevicePlugin.class.getMethod(command, Invoke.class);
        if (!method.isAnnotationPresent(Command.class)) throw new IllegalArgumentException("no command " + command);
        try {
            method.invoke(plugin, invoke);
        } catch (InvocationTargetException e) {
            invoke.reject(e.getCause().getMessage());
        }
    }

    private synchronized void answer(String command, String kind, String value) {
        out.append(command + " " + kind + " " + value + "\n");
        try {
            JSONObject answer = kind.equals("resolved") ? new JSONObject(value) : new JSONObject();
            for (String key : (Iterable<String>) answer::keys) latest.put(key, answer.get(key));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ${name} stands for field name of the latest answer that had one
    private String substitute(String json) {
        return Pattern.compile("\\$\\{(\\w+)}").matcher(json).replaceAll(match -> Matcher.quoteReplacement(String.valueOf(latest.opt(match.group(1)))));
    }

    // Lets the app run until idle: the main looper to the end of its tasks, background reads finished, started services run
    private void idle() throws Exception {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            plugin.ioExecutor.submit(() -> {}).get(10, TimeUnit.SECONDS);
        }
        Intent started = shadowOf(controller.get().getApplication()).getNextStartedService();
        if (started != null && service == null) service = Robolectric.buildService(PlaybackService.class, started).create().startCommand(0, 1);
        if (shadowOf(controller.get().getApplication()).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
    }

    @Test
    public void calls() throws Exception {
        start();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) System.out.print(run(line));
    }
}
