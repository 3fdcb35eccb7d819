package unnamed;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.ixreza.device.DevicePlugin;
import org.ixreza.device.FolderArgs;
import org.ixreza.device.PackageArgs;

public final class ReadTask {

    public final int kind;
    public final DevicePlugin plugin;
    public final Object args;

    public ReadTask(int kind, DevicePlugin plugin, Object args) {
        this.kind = kind;
        this.plugin = plugin;
        this.args = args;
    }

    public final void run(File folder, ArrayList entries) throws Exception {
        if (kind == 0) {
            Uri treeUri = Uri.parse(((FolderArgs) args).getUri());
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            String packageId = null;
            for (Object allowed : DevicePlugin.allowedPackages) {
                if (treeId.equals("primary:Android/data/" + allowed)) packageId = (String) allowed;
            }
            DevicePlugin.copyTreeDocuments(treeUri, plugin.hostActivity.getContentResolver(), packageId, folder, entries, treeId, "", 0);
            return;
        }
        // A game's folder through Shizuku's shell
        String packageId = ((PackageArgs) args).packageId;
        if (!DevicePlugin.allowedPackages.contains(packageId)) throw new IllegalArgumentException("unknown package");
        String root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageId).getPath();
        Object listing = plugin.runShizukuCommand(new String[]{"find", root, "-type", "f", "-exec", "stat", "-c", "%s %Y %n", "{}", "+"},
                inputStream -> new String(inputStream.readAllBytes()));
        if (listing == null) throw new IOException("Shizuku read failed");
        for (String line : ((String) listing).split("\n")) {
            String[] fields = line.split(" ", 3);
            if (fields.length < 3 || Long.parseLong(fields[0]) <= 0) continue;
            String path = fields[2].substring(root.length());
            String group = path.substring(0, path.lastIndexOf('/'));
            if (!isKeptFolder(group)) continue;
            File dest = new File(folder, String.valueOf(entries.size()));
            Object copied = plugin.runShizukuCommand(new String[]{"cat", fields[2]}, inputStream -> {
                try (FileOutputStream outputStream = new FileOutputStream(dest)) {
                    return DevicePlugin.copyStream(inputStream, outputStream);
                }
            });
            if (Intrinsics.areEqual(copied, Boolean.TRUE)) {
                entries.add(DevicePlugin.buildFileEntry(path, group, Long.parseLong(fields[1]) * 1000, packageId, dest));
            } else {
                dest.delete();
            }
        }
    }

    // The folders copyTreeDocuments enters in a game's tree
    private static boolean isKeptFolder(String group) {
        String[] names = group.split("/");
        for (int i = 1; i < names.length; i++) {
            if (DevicePlugin.excludedFolderNames.contains(names[i]) || !(names[i].equals("files") || DevicePlugin.hexIdPattern.matches(names[i]))) return false;
        }
        return names.length <= 7;
    }
}
