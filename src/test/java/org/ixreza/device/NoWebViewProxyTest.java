package org.ixreza.device;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A WebView without proxy support, in its own sandbox (androidx.webkit keeps the first WebView it finds)
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.webkit")
public class NoWebViewProxyTest {

    @Test
    public void webViewProxy() throws Exception {
        DeviceHost host = new DeviceHost();
        host.start();
        assertTrue((host.run("webViewProxy {\"port\":7301}") + host.run("@screen")).matches("webViewProxy resolved \\{\"applied\":false}\n.* proxy=none\n"));
    }
}
