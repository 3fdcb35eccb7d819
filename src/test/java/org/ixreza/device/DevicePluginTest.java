package org.ixreza.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.WindowInsets;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.GlueWebView.class)
public class DevicePluginTest {

    static final String data = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    static final String game = "{'packageId':'com.bushiroad.sirius'}";
    static final String kept = "file /files/0123456789abcdef/s 70000 9dc177c2fde29dea8e7c29f7ddf147b7c449c99d049c62f3aac0a5933ecf76a3\n"
            + "file /r 3 ae4b3280e56e2faf83f414a6e3dabe9d5fbe18976544c05fed121accb85b53fc";
    final DeviceHost host = new DeviceHost();
    File storage;

    // A game's folder, with files that copyTreeDocuments keeps and skips
    @Before
    public void start() throws Exception {
        host.start();
        storage = RuntimeEnvironment.getTempDirectory().create("storage").toFile();
        for (String file : "r:3 files/0123456789abcdef/s:70000 files/0123456789abcdef/cache/a:5 files/other/b:5 files/e:0 files/g:16777217".split(" ")) {
            File dest = new File(storage, "Android/data/com.bushiroad.sirius/" + file.split(":")[0]);
            byte[] bytes = new byte[Integer.parseInt(file.split(":")[1])];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i % 251);
            dest.getParentFile().mkdirs();
            Files.write(dest.toPath(), bytes);
        }
    }

    // Runs steps, with ' for ", and gives their lines sorted
    String run(String... steps) throws Exception {
        String out = "";
        for (String step : steps) out += host.run(step.replace('\'', '"')).replace('"', '\'').replace("\\/", "/");
        String[] lines = out.split("\n");
        Arrays.sort(lines);
        return String.join("\n", lines);
    }

    @Test
    public void cookies() throws Exception {
        assertEquals("setSiteCookie resolved {'set':true}\nsiteCookies resolved {'cookie':'a=1'}",
                run("setSiteCookie {'url':'https://a.org','cookie':'a=1'}", "siteCookies {'url':'https://a.org'}"));
    }

    @Test
    public void screen() throws Exception {
        run("systemBars {'light':true}", "fullscreen {'active':true}", "orientation {'orientation':'landscape'}", "audioPlayback {'playing':true}");
        host.plugin.webViewParent.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertTrue(run("@screen").startsWith("screen orientation=0 barsHidden=true lightBars=true padding=1,2,3,4 service=PlaybackService"));
        assertTrue(run("systemBars {'light':false}", "fullscreen {'active':false}", "orientation {'orientation':'any'}", "audioPlayback {'playing':false}", "@screen")
                .contains("orientation=-1 barsHidden=false lightBars=false padding=0,0,0,0 service=none"));
    }

    @Test
    public void grantGameFolder() throws Exception {
        assertEquals("grantGameFolder rejected unknown package\ngrantGameFolder resolved {'uri':'" + data + "%2Fcom.bushiroad.sirius'}\ngrantGameFolder resolved {}\n"
                + "grantedFolders resolved {'folders':['" + data + "%2Fcom.bushiroad.sirius']}",
                run("grantGameFolder " + game, "@pick", "grantGameFolder " + game, "@pick " + data + "%2Fcom.bushiroad.sirius", "grantedFolders", "grantGameFolder {'packageId':'x'}"));
    }

    @Test
    public void readFolderAndRelease() throws Exception {
        assertTrue(run("@storage " + storage, "readFolder {'uri':'" + data + "%2Fcom.bushiroad.sirius'}").contains("'source':'/r','group':'','modified':"));
        assertEquals(kept, run("@files"));
        assertEquals("file /files/0123456789abcdef/s missing\nfile /r missing\nreleaseRead resolved {}", run("releaseRead {'batch':'${batch}'}", "@files"));
        // Outside a game's folder every folder not excluded is read
        String read = run("readFolder {'uri':'" + data + "'}", "@files");
        assertTrue(read.contains("'package':''") && read.contains("file /com.bushiroad.sirius/files/other/b 5 ") && read.split("file /").length == 4);
        assertTrue(run("readFolder {}", "readFolder {'uri':'" + data.replace("tree", "document") + "'}")
                .matches("readFolder rejected Invalid URI.*\nreadFolder rejected lateinit property uri has not been initialized"));
    }

    @Test
    public void shizuku() throws Exception {
        assertTrue(run("shizukuStatus", "openShizuku").matches("openShizuku resolved \\{'opened':false}\n.*'notRunning'.*'installed':false}"));
        assertTrue(run("@shizuku", "shizukuStatus", "openShizuku").matches("openShizuku resolved \\{'opened':true}\n.*'needsPermission'.*'installed':true}"));
        assertEquals("", run("shizukuRequest", "@pause"));
        assertTrue(run("@resume", "shizukuStatus").matches("shizukuRequest resolved \\{'granted':true}\n.*'ready'.*"));
        assertEquals("shizukuRequest resolved {'granted':true}", run("shizukuRequest"));
        assertEquals("shizukuRequest resolved {'granted':false}", run("@shizuku", "shizukuRequest", "@destroy"));
    }

    @Test
    public void shizukuRead() throws Exception {
        assertTrue(run("@storage " + storage, "shizukuRead " + game, "@shizuku", "shizukuRead " + game)
                .matches("shizukuRead rejected Permission denial.*\nshizukuRead rejected Shizuku read failed"));
        run("shizukuRequest", "@pause", "@resume", "shizukuRead " + game);
        assertEquals(kept, run("@files"));
        assertEquals("shizukuRead rejected unknown package", run("shizukuRead {'packageId':'x'}"));
    }

    @Test
    public void webViewProxy() throws Exception {
        assertTrue(run("webViewProxy {'port':7301}", "@screen").endsWith("proxy=127.0.0.1:7301 bypass=tauri.localhost,*.localhost,127.0.0.1\nwebViewProxy resolved {'applied':true}"));
        assertTrue(run("webViewProxy {'port':0}", "@screen").endsWith("proxy=none\nwebViewProxy resolved {'applied':false}"));
    }
}
