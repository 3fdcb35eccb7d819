package unnamed;

import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.ixreza.device.BatchArgs;
import org.ixreza.device.DevicePlugin;

public final class ReadFolderTask {

    public final ReadTask task;
    public final DevicePlugin plugin;
    public final BatchArgs release;

    public ReadFolderTask(ReadTask task, DevicePlugin plugin) {
        this.task = task;
        this.plugin = plugin;
        this.release = null;
    }

    public ReadFolderTask(DevicePlugin plugin, BatchArgs release) {
        this.task = null;
        this.plugin = plugin;
        this.release = release;
    }

    public final JSObject call() throws Exception {
        if (task == null) {
            File folder = (File) plugin.pendingFolders.remove(release.batch);
            if (folder != null) delete(folder);
            return new JSObject();
        }
        String batch = UUID.randomUUID().toString();
        File folder = new File(plugin.importDirectory, batch);
        folder.mkdirs();
        plugin.pendingFolders.put(batch, folder);
        ArrayList entries = new ArrayList();
        task.run(folder, entries);
        JSArray files = new JSArray();
        for (Object entry : entries) files.put(entry);
        return new JSObject().put("batch", batch).put("files", files);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
