/*
 * Lets a Tauri web front end use device features: importing save files from granted document trees
 * or through a Shizuku shell, managing folder-access grants, the WebView proxy and cookies, and UI
 * commands for system bars, orientation, fullscreen and playback. Each command parses its
 * arguments and then answers at once, moves to the UI thread, or queues work on the single-thread
 * ioExecutor, so folder reads run one at a time in the order they arrive. Shizuku commands are
 * sent as raw binder transactions, and each is watched by a 30-second scheduled task and a
 * background task that are cancelled when it ends. A pending folder grant sits in pendingGrant
 * until resolveGrant answers it, and the lifecycle callbacks drive its timeout.
 */
package org.ixreza.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.webkit.ProxyConfig;
import androidx.webkit.internal.WebViewGlueCommunicator;

import app.tauri.annotation.ActivityCallback;
import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.ixreza.ixreza.TauriActivity;
import org.json.JSONException;

import unnamed.ActivityListener;
import unnamed.ActivityLifecycleHelper;
import unnamed.BinderListener;
import unnamed.CollectionCapacity;
import unnamed.CookieCallback;
import unnamed.Closeables;
import unnamed.DelayedTask;
import unnamed.FeatureFlags;
import unnamed.InvokeRunnable;
import unnamed.ListenerRemovalPredicate;
import unnamed.Lists;
import unnamed.Logger;
import unnamed.PendingGrant;
import unnamed.ProxyCallback;
import unnamed.ProxyCallbackMode;
import unnamed.ProxyControllerHolder;
import unnamed.ReadFolderTask;
import unnamed.ReadTask;
import unnamed.RemoteProcess;
import unnamed.RemoteProcessProxy;
import unnamed.ShizukuService;
import unnamed.ShizukuServiceProxy;
import unnamed.ShizukuState;
import unnamed.StreamReader;
import unnamed.TaskRunnable;
import unnamed.ViewCallback;
import unnamed.ViewUtils;
import unnamed.WebViewFeatures;
import unnamed.WebViewState;

@TauriPlugin
public final class DevicePlugin extends Plugin {

    public final Activity hostActivity;
    public final ActivityLifecycleHelper activityHelper;
    /**
     * Single thread, so read, releaseRead and shizukuRead tasks never overlap; onDestroy also
     * queues the shutdown of the other two executors here.
     */
    public final ExecutorService ioExecutor;
    /**
     * Runs one companion task for each Shizuku process started by runShizukuCommand; that call
     * cancels it when it finishes.
     */
    public final ExecutorService backgroundExecutor;
    /**
     * Holds the 30-second timeout task of each Shizuku command; it is cancelled on both the
     * success and the failure path.
     */
    public final ScheduledExecutorService scheduler;

    /**
     * Set in load to the WebView's parent, or to the WebView itself when it has no ViewGroup
     * parent.
     */
    public ViewGroup webViewParent;
    /**
     * Cache subfolder "save-imports" that receives copied files, each named by its index in the
     * entry list being built.
     */
    public final File importDirectory;

    public final LinkedHashMap pendingFolders = new LinkedHashMap();
    public int proxyPort = 7301;

    /**
     * Non-null while a folder grant awaits an answer; resolveGrant takes it, clears it and replies
     * exactly once.
     */
    public PendingGrant pendingGrant;

    /**
     * Main-looper handler used to post and remove grantTimeoutTask, so the timeout runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TaskRunnable grantTimeoutTask;

    public final ActivityListener webViewListener;

    public volatile boolean shizukuReady = false;

    public DevicePlugin(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        ActivityLifecycleHelper activityLifecycleHelper = new ActivityLifecycleHelper(activity);
        this.activityHelper = activityLifecycleHelper;
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        this.ioExecutor = newSingleThreadExecutor;
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        File importDirectory = new File(activity.getCacheDir(), "save-imports");
        // The mkdirs result is ignored, so a directory left from an earlier run is reused as it
        // is.
        importDirectory.mkdirs();
        this.importDirectory = importDirectory;
        this.grantTimeoutTask = new TaskRunnable(12, this);
        this.webViewListener = new ActivityListener(this);
    }

    /**
     * Builds the JSON record for one imported file; a null time becomes 0 and a null package
     * becomes "", so the front end always gets all five keys.
     */
    public static JSObject buildFileEntry(String filePath, String folderPath, Long time, String str, File importFile) {
        return new JSObject()
                .put("source", filePath)
                .put("group", folderPath)
                .put("modified", time != null ? time.longValue() : 0L)
                .put("package", str == null ? "" : str)
                .put("path", importFile.getPath());
    }

    /**
     * Checks in this order: binder missing or dead gives "notRunning", then "unsupported", then
     * permission, otherwise "ready". Permission is asked of the service only until a check has
     * returned true, because the positive answer is cached in ShizukuState. A missing service or a
     * RemoteException is rethrown and caught by the outer catch, so it reports "notRunning" and
     * not "needsPermission".
     */
    public static String getShizukuStatus() {
        try {
            IBinder binder = ShizukuState.binder;
            if (binder == null || !binder.pingBinder()) return "notRunning";
            if (ShizukuState.unsupported) return "unsupported";
            boolean granted;
            if (!ShizukuState.permissionGranted) {
                try {
                    ShizukuService service = ShizukuState.service;
                    if (service == null) throw new IllegalStateException("binder haven't been received");
                    granted = ShizukuState.permissionGranted = ((ShizukuServiceProxy) service).checkPermission();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                if (!granted) return "needsPermission";
            }
            return "ready";
        } catch (Throwable ignored) {
            return "notRunning";
        }
    }

    /**
     * Walks a granted document tree depth-first and copies matching files into importDirectory,
     * adding one entry per copied file to entries. When str (a package id) is given, only "files"
     * folders and hex-named folders are entered, which keeps the walk out of unrelated data;
     * without it, every folder not in excludedFolderNames is entered. IOExceptions from the
     * resolver or the copy propagate to the caller.
     */
    public static final void copyTreeDocuments(Uri treeUri, ContentResolver resolver, String str, File importDirectory, ArrayList entries, String parentDocumentId, String folderPath, int depth) throws IOException {
        // Stops past depth 6, so a walk that starts at depth 0 reads at most seven levels of
        // folders.
        if (depth > 6) return;
        String[] projection = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};
        ArrayList rows = new ArrayList();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentDocumentId);
        // Every row is read into memory and the cursor is closed before any recursion, so only one
        // cursor is open at a time however deep the walk goes.
        Cursor cursor = resolver.query(childrenUri, projection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A null size column is kept as null to mark an unknown size, which the file
                    // branch below still accepts.
                    rows.add(new Object[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3)), Long.valueOf(cursor.getLong(4))});
                }
            } catch (Throwable th) {
                Closeables.closeFinally(cursor, th);
                throw th;
            }
            cursor.close();
        }
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Object[] objArr = (Object[]) obj;
            String componentId = (String) objArr[0];
            String name = (String) objArr[1];
            if (name == null) name = "";
            String mime = (String) objArr[2];
            Long size = (Long) objArr[3];
            long lastModified = ((Long) objArr[4]).longValue();
            if (Intrinsics.areEqual(mime, "vnd.android.document/directory")) {
                // Excluded names are skipped at every depth. With a package given,
                // "abcdef0123456789" (16 hex characters) is entered while "abc" or "saves" is not.
                if (!excludedFolderNames.contains(name) && (str == null || name.equals("files") || hexIdPattern.matches(name))) {
                    String nextPath = new StringBuilder(folderPath).append('/').append(name).toString();
                    copyTreeDocuments(treeUri, resolver, str, importDirectory, entries, componentId, nextPath, depth + 1);
                }
            } else {
                // Files of unknown size are still copied; the copy itself enforces the limit
                if (size == null || (size.longValue() > 0 && size.longValue() <= maxFileSize)) {
                    // The name is the current entry count; a failed copy is deleted and adds no
                    // entry, so the next file reuses the same name.
                    File dest = new File(importDirectory, String.valueOf(entries.size()));
                    InputStream inputStream = resolver.openInputStream(DocumentsContract.buildDocumentUriUsingTree(treeUri, componentId));
                    Boolean valueOf = null;
                    if (inputStream != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(dest);
                            try {
                                valueOf = Boolean.valueOf(copyStream(inputStream, fileOutputStream));
                            } catch (Throwable th3) {
                                Closeables.closeFinally(fileOutputStream, th3);
                                throw th3;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th4) {
                            Closeables.closeFinally(inputStream, th4);
                            throw th4;
                        }
                        inputStream.close();
                    }
                    // valueOf stays null when openInputStream returns null, so that document is
                    // also treated as a failure and its empty file removed.
                    if (!Intrinsics.areEqual(valueOf, Boolean.TRUE)) {
                        dest.delete();
                    } else {
                        String path = new StringBuilder(folderPath).append('/').append(name).toString();
                        entries.add(buildFileEntry(path, folderPath, Long.valueOf(lastModified), str, dest));
                    }
                }
            }
        }
    }

    /**
     * Copies in 64 KiB chunks and returns false as soon as the running total passes maxFileSize,
     * before that chunk is written, leaving a partial file for the caller to delete.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[65536];
        long totalRead = 0;
        while (true) {
            int read = inputStream.read(bArr);
            if (read < 0) {
                return true;
            }
            totalRead += read;
            // A file of exactly 16777216 bytes (16 MiB) is copied; one more byte makes the final
            // read push the total over the limit and return false.
            if (totalRead > maxFileSize) {
                return false;
            }
            outputStream.write(bArr, 0, read);
        }
    }

    @Override
    public void load(WebView webView) {
        // Registers this plugin's listener with the shared Shizuku listener list under its lock;
        // onDestroy removes it with the same lock.
        ActivityListener listener = this.webViewListener;
        synchronized (ShizukuState.lock) {
            ShizukuState.listeners.add(new BinderListener(listener));
        }
        ViewParent parent = webView.getParent();
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // Falls back to the WebView when its parent is not a ViewGroup, so webViewParent is never
        // null after load.
        ViewGroup container = group != null ? group : webView;
        this.webViewParent = container;
        ViewCallback callback = new ViewCallback(5, this);
        ViewUtils.setViewCallback(container, callback);
        container.post(new TaskRunnable(13, container));
    }

    /**
     * Runs a shell command through Shizuku and gives the value produced by streamReader from the
     * process's standard output, or null when Shizuku is disconnected or the process exits with a
     * nonzero code. The caller must be off the main thread, because this blocks on the output
     * stream, on the exit wait and for up to 5 seconds on the background task.
     */
    public final Object runShizukuCommand(String[] strArr, StreamReader streamReader) throws RemoteException, IOException, InterruptedException, ExecutionException, TimeoutException {
        Object object = null;
        IBinder binder = ShizukuState.binder;
        ShizukuService service;
        if (binder == null) {
            service = null;
        } else {
            // Uses the in-process interface when the binder is local, otherwise wraps the remote
            // binder in a proxy.
            IInterface local = binder.queryLocalInterface("moe.shizuku.server.IShizukuService");
            if (local instanceof ShizukuService) {
                service = (ShizukuService) local;
            } else {
                ShizukuServiceProxy serviceProxy = new ShizukuServiceProxy();
                service = serviceProxy;
                serviceProxy.remote = binder;
            }
        }
        if (service == null) {
            Logger.log("Shizuku disconnected");
            return null;
        }
        // The arguments are copied before they are written to the parcel, so the caller's array is
        // not shared with the transaction.
        String[] stringArray = Arrays.copyOf(strArr, strArr.length);
        ShizukuServiceProxy serviceProxy = (ShizukuServiceProxy) service;
        // Start the command through the service binder and wrap the returned process binder
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        RemoteProcess remoteProcess;
        try {
            data.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            data.writeStringArray(stringArray);
            data.writeStringArray(null);
            data.writeString(null);
            serviceProxy.remote.transact(8, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the process binder is
            // read.
            reply.readException();
            IBinder processBinder = reply.readStrongBinder();
            if (processBinder == null) {
                remoteProcess = null;
            } else {
                IInterface local = processBinder.queryLocalInterface("moe.shizuku.server.IRemoteProcess");
                if (local instanceof RemoteProcess) {
                    remoteProcess = (RemoteProcess) local;
                } else {
                    RemoteProcessProxy processProxy = new RemoteProcessProxy();
                    remoteProcess = processProxy;
                    processProxy.remote = processBinder;
                }
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        // Shared with the 30-second scheduled task; if the flag is found set after the output is
        // read, the call fails with "Shizuku read timed out".
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        Future schedule = this.scheduler.schedule(new DelayedTask(atomicBoolean, this, remoteProcess, 11), 30L, TimeUnit.SECONDS);
        Future submit = this.backgroundExecutor.submit(new TaskRunnable(14, remoteProcess));
        try {
            RemoteProcessProxy processProxy = (RemoteProcessProxy) remoteProcess;
            ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(processProxy.getOutputFd());
            Object read;
            try {
                // Reads the whole output stream before waiting for exit, so the process is not
                // left blocked on a full output pipe.
                read = streamReader.read(inputStream);
            } catch (Throwable th) {
                Closeables.closeFinally(inputStream, th);
                throw th;
            }
            inputStream.close();
            // Wait for the process to exit and read its exit code
            Parcel waitData = Parcel.obtain();
            Parcel waitReply = Parcel.obtain();
            int exitCode;
            try {
                waitData.writeInterfaceToken("moe.shizuku.server.IRemoteProcess");
                processProxy.remote.transact(4, waitData, waitReply, 0);
                waitReply.readException();
                exitCode = waitReply.readInt();
            } finally {
                waitReply.recycle();
                waitData.recycle();
            }
            // Throws TimeoutException if the background task has not finished within 5 seconds,
            // which goes to the catch below.
            submit.get(5L, TimeUnit.SECONDS);
            if (atomicBoolean.get()) {
                throw new IOException("Shizuku read timed out");
            }
            // Output from a failed command is dropped: a nonzero exit code returns null even when
            // something was read.
            if (exitCode == 0) object = read;
            schedule.cancel(false);
            try {
                processProxy.destroy();
            } catch (Throwable ignored) {}
            submit.cancel(true);
            return object;
        } catch (Throwable th) {
            schedule.cancel(false);
            try {
                ((RemoteProcessProxy) remoteProcess).destroy();
            } catch (Throwable th2) {
            }
            submit.cancel(true);
            throw th;
        }
    }

    @Command
    public final void audioPlayback(Invoke invoke) {
        PlaybackArgs args = (PlaybackArgs) invoke.parseArgs(PlaybackArgs.class);
        this.hostActivity.runOnUiThread(new InvokeRunnable(this, args, invoke, 3));
    }

    @Override
    public final void onDestroy(TauriActivity activity) {
        // Removes the Shizuku listener and answers a pending grant with false, so a waiting caller
        // always gets a reply.
        this.activityHelper.unregister();
        ActivityListener listener = this.webViewListener;
        synchronized (ShizukuState.lock) {
            ShizukuState.listeners.removeIf(new ListenerRemovalPredicate(listener));
        }
        resolveGrant(false);
        // Shutting the other executors down through ioExecutor lets folder reads already queued
        // there finish first.
        ioExecutor.execute(backgroundExecutor::shutdown);
        ioExecutor.execute(scheduler::shutdown);
        ioExecutor.shutdown();
    }

    @Override
    public final void onPause(TauriActivity activity) {
        // The grant timeout is paused while the activity is paused, for example while a system
        // folder picker is shown.
        this.mainHandler.removeCallbacks(this.grantTimeoutTask);
    }

    @Override
    public final void onResume(TauriActivity activity) {
        // Re-arms the timeout one second after resuming, but only while a grant is still pending.
        if (this.pendingGrant != null) {
            TaskRunnable runnable = this.grantTimeoutTask;
            this.mainHandler.postDelayed(runnable, 1000L);
        }
    }

    @Command
    public final void fullscreen(Invoke invoke) {
        ActiveArgs activeArgs = (ActiveArgs) invoke.parseArgs(ActiveArgs.class);
        this.hostActivity.runOnUiThread(new InvokeRunnable(this, activeArgs, invoke, 4));
    }

    @Command
    public final void grantGameFolder(Invoke invoke) throws JSONException {
        // A missing packageId opens a plain folder picker; a given one must be one of
        // allowedPackages or the call is rejected.
        String packageId = invoke.getArgs().getString("packageId", null);
        if (packageId != null && !allowedPackages.contains(packageId)) {
            invoke.reject("unknown package");
            return;
        }
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                .addFlags(129);
        if (packageId != null) {
            // Starts the picker at Android/data/<packageId> on primary external storage.
            intent.putExtra("android.provider.extra.INITIAL_URI",
                    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android/data/".concat(packageId)));
            intent.addFlags(64);
        }
        startActivityForResult(invoke, intent, "grantResult");
    }

    @ActivityCallback
    public final void grantResult(Invoke invoke, ActivityResult activityResult) {
        Intent intent = activityResult.getData();
        Uri uri = intent != null ? intent.getData() : null;
        try {
            // -1 is Activity.RESULT_OK; a cancelled picker or missing URI resolves with an empty
            // object and not an error.
            if (activityResult.getResultCode() == -1 && uri != null) {
                boolean restricted = invoke.getArgs().getString("packageId", null) != null;
                if (restricted) {
                    // Permission is persisted only for package-scoped grants, so only those appear
                    // later in grantedFolders.
                    this.hostActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                }
                JSObject resultJson = new JSObject().put("uri", uri.toString());
                invoke.resolve(resultJson);
            } else {
                invoke.resolve(new JSObject());
            }
        } catch (Exception throwable) {
            String str = throwable.getMessage();
            invoke.reject(str != null ? str : "read_failed");
        }
    }

    @Command
    public final void grantedFolders(Invoke invoke) {
        JSArray folders = new JSArray();
        // Only persisted grants that include read access are reported, as URI strings under
        // "folders".
        Iterable permissions = this.hostActivity.getContentResolver().getPersistedUriPermissions();
        ArrayList readPermissions = new ArrayList();
        Iterator iterator = permissions.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            UriPermission permission = (UriPermission) o;
            if (permission.isReadPermission()) readPermissions.add(o);
        }
        Iterator iterator2 = readPermissions.iterator();
        while (iterator2.hasNext()) {
            UriPermission permission = (UriPermission) iterator2.next();
            String uri = permission.getUri().toString();
            folders.put(uri);
        }
        JSObject result = new JSObject().put("folders", folders);
        invoke.resolve(result);
    }

    @Command
    public final void openShizuku(Invoke invoke) {
        Activity activity = this.hostActivity;
        // Null means the Shizuku app is not installed; "opened" reports whether a launch was
        // started.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
        invoke.resolve(new JSObject().put("opened", launchIntent != null));
    }

    @Command
    public final void orientation(Invoke invoke) {
        OrientationArgs args = (OrientationArgs) invoke.parseArgs(OrientationArgs.class);
        this.hostActivity.runOnUiThread(new InvokeRunnable(this, args, invoke, 2));
    }

    /**
     * Clears the field and the timeout before replying, so a later call, for example from
     * onDestroy after a timeout, finds nothing and replies nothing.
     */
    public final void resolveGrant(boolean z) {
        PendingGrant pendingGrant = this.pendingGrant;
        this.pendingGrant = null;
        this.mainHandler.removeCallbacks(this.grantTimeoutTask);
        if (pendingGrant != null) {
            Invoke invoke = (Invoke) pendingGrant.invoke;
            if (invoke != null) {
                JSObject result = new JSObject().put("granted", z);
                invoke.resolve(result);
            }
        }
    }

    @Command
    public final void readFolder(Invoke invoke) {
        FolderArgs args = (FolderArgs) invoke.parseArgs(FolderArgs.class);
        ReadFolderTask task = new ReadFolderTask(new ReadTask(0, this, args), this);
        // Queued on ioExecutor, so it waits behind any earlier read or release.
        ioExecutor.execute(new InvokeRunnable(task, this, invoke, 5));
    }

    @Command
    public final void releaseRead(Invoke invoke) {
        BatchArgs args = (BatchArgs) invoke.parseArgs(BatchArgs.class);
        ReadFolderTask task = new ReadFolderTask(this, args);
        // Uses the same single-thread queue, so a release runs only after reads queued before it.
        ioExecutor.execute(new InvokeRunnable(task, this, invoke, 5));
    }

    @Command
    public final void setSiteCookie(Invoke invoke) {
        CookieArgs cookieArgs = (CookieArgs) invoke.parseArgs(CookieArgs.class);
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieCallback receives the cookie manager and the invoke, and the command is answered
        // from that callback and not here.
        cookieManager.setCookie(cookieArgs.getUrl(), cookieArgs.getCookie(), new CookieCallback(cookieManager, invoke));
    }

    @Command
    public final void shizukuRead(Invoke invoke) {
        PackageArgs packageArgs = (PackageArgs) invoke.parseArgs(PackageArgs.class);
        ReadFolderTask task = new ReadFolderTask(new ReadTask(1, this, packageArgs), this);
        ioExecutor.execute(new InvokeRunnable(task, this, invoke, 5));
    }

    @Command
    public final void shizukuRequest(Invoke invoke) {
        // Runs on the UI thread; the reply is left to the posted task.
        this.hostActivity.runOnUiThread(new DelayedTask(13, this, invoke));
    }

    @Command
    public final void shizukuStatus(Invoke invoke) {
        JSObject object = new JSObject()
                .put("status", getShizukuStatus())
                .put("canGrantFolder", Build.VERSION.SDK_INT < 33)
                .put("installed", this.hostActivity.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api") != null);
        invoke.resolve(object);
    }

    @Command
    public final void siteCookies(Invoke invoke) {
        UrlArgs args = (UrlArgs) invoke.parseArgs(UrlArgs.class);
        JSObject empty = new JSObject();
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(args.getUrl());
        // A URL with no cookies yields "" and not null.
        if (cookie == null) cookie = "";
        JSObject cookieResult = empty.put("cookie", cookie);
        invoke.resolve(cookieResult);
    }

    @Command
    public final void systemBars(Invoke invoke) {
        BarsArgs args = (BarsArgs) invoke.parseArgs(BarsArgs.class);
        this.hostActivity.runOnUiThread(new InvokeRunnable(this, args, invoke, 1));
    }

    @Command
    public final void webViewProxy(Invoke invoke) {
        ProxyControllerHolder proxyHolder = WebViewState.proxyHolder;
        ProxyArgs proxyArgs = (ProxyArgs) invoke.parseArgs(ProxyArgs.class);
        // The port is stored before the feature check, so it is recorded even when the override
        // cannot be applied.
        PlaybackService.proxyPort = proxyArgs.getPort();
        if (!WebViewFeatures.isSupported("PROXY_OVERRIDE")) {
            JSObject result = new JSObject().put("applied", false);
            invoke.resolve(result);
            return;
        }
        // A port of 0 or less clears any override instead of setting one.
        if (proxyArgs.getPort() <= 0) {
            if (!WebViewFeatures.isSupported("PROXY_OVERRIDE")) {
                throw new UnsupportedOperationException("Proxy override not supported");
            }
            ProxyCallbackMode mode = new ProxyCallbackMode(1);
            ProxyCallback callback = new ProxyCallback(invoke, 0);
            if (!WebViewFeatures.proxyOverride.isSupported()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            ProxyControllerBoundaryInterface controller = (ProxyControllerBoundaryInterface) proxyHolder.controller;
            if (controller == null) {
                controller = WebViewGlueCommunicator.getFactory().getProxyController();
                proxyHolder.controller = controller;
            }
            controller.clearProxyOverride(callback, mode);
            return;
        }
        ArrayList ruleList = new ArrayList();
        ArrayList excludeList = new ArrayList();
        String proxyHost = "127.0.0.1:" + proxyArgs.getPort();
        ruleList.add(new ProxyConfig.ProxyRule(proxyHost));
        // Local app pages and the loopback address bypass the proxy, so the proxy's own address is
        // never routed through itself.
        excludeList.add("tauri.localhost");
        excludeList.add("*.localhost");
        excludeList.add("127.0.0.1");
        if (!WebViewFeatures.isSupported("PROXY_OVERRIDE")) {
            throw new UnsupportedOperationException("Proxy override not supported");
        }
        ProxyCallbackMode mode2 = new ProxyCallbackMode(2);
        ProxyCallback callback2 = new ProxyCallback(invoke, 1);
        FeatureFlags proxyOverride = WebViewFeatures.proxyOverride;
        FeatureFlags proxyOverrideExtended = WebViewFeatures.proxyOverrideExtended;
        List rules = Collections.unmodifiableList(ruleList);
        // Each proxy rule becomes a {scheme filter, proxy url} pair
        String[][] proxyRulesArray = new String[rules.size()][2];
        for (int i = 0; i < rules.size(); i++) {
            proxyRulesArray[i][0] = "*";
            proxyRulesArray[i][1] = ((ProxyConfig.ProxyRule) rules.get(i)).getUrl();
        }
        List list = Collections.unmodifiableList(excludeList);
        String[] bypassRulesArray = (String[]) list.toArray(new String[0]);
        // The controller is fetched once from the WebView glue and cached in proxyHolder for later
        // calls.
        if (proxyOverride.isSupported()) {
            ProxyControllerBoundaryInterface controller = (ProxyControllerBoundaryInterface) proxyHolder.controller;
            if (controller == null) {
                controller = WebViewGlueCommunicator.getFactory().getProxyController();
                proxyHolder.controller = controller;
            }
            controller.setProxyOverride(proxyRulesArray, bypassRulesArray, callback2, mode2);
            return;
        } else if (proxyOverride.isSupported() && proxyOverrideExtended.isSupported()) {
            ProxyControllerBoundaryInterface controller = (ProxyControllerBoundaryInterface) proxyHolder.controller;
            if (controller == null) {
                controller = WebViewGlueCommunicator.getFactory().getProxyController();
                proxyHolder.controller = controller;
            }
            controller.setProxyOverride(proxyRulesArray, bypassRulesArray, callback2, mode2, false);
            return;
        } else {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
    }

    public static final LinkedHashSet allowedPackageSet = new LinkedHashSet();
    /**
     * The only package ids grantGameFolder accepts.
     */
    public static final List allowedPackages = Lists.listOf(new String[]{"com.bilibili.sirius.official", "com.bilibili.sirius", "com.bushiroad.sirius"});
    /**
     * Limit applied both before copying (reported size) and during it (bytes actually read).
     */
    private static final long maxFileSize = 16777216;
    /**
     * Matches a whole folder name of 16 to 128 hex digits.
     */
    public static final Regex hexIdPattern = new Regex("^[0-9a-fA-F]{16,128}$");
    public static final LinkedHashSet excludedFolderNames;

    static {
        // Folder names never entered by copyTreeDocuments, whatever their depth.
        String[] names = {"EncryptedBundles", "Addressables", "Master", "RemoteCatalog", "il2cpp", "Unity", "UnityCache",
                "cache", "tmp", "com.unity3d.player"};
        LinkedHashSet set = new LinkedHashSet(CollectionCapacity.forExpectedSize(10));
        for (int i = 0; i < 10; i++) {
            set.add(names[i]);
        }
        excludedFolderNames = set;
    }
}
