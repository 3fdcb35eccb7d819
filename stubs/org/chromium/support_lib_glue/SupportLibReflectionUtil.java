// Stand-in for the WebView app's support-library glue (the WebView provider is a renderer): offers the proxy override
// and keeps the rules it is given, for the host to read.
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

public final class SupportLibReflectionUtil {

    public static volatile String[][] proxyRules;
    public static volatile String[] bypassRules;

    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler proxyController = (proxy, method, args) -> {
            boolean set = method.getName().equals("setProxyOverride");
            proxyRules = set ? (String[][]) args[0] : null;
            bypassRules = set ? (String[]) args[1] : null;
            ((Executor) args[set ? 3 : 1]).execute((Runnable) args[set ? 2 : 0]);
            return null;
        };
        return (proxy, method, args) -> method.getName().equals("getSupportedFeatures") ? new String[]{"PROXY_OVERRIDE:3"}
                : method.getName().equals("getProxyController") ? proxyController : null;
    }
}
