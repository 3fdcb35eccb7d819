// Stand-in for the WebView app's glue: offers the proxy override and keeps its rules for the host.
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public final class SupportLibReflectionUtil {

    public static volatile String[][] proxyRules;
    public static volatile String[] bypassRules;

    public static InvocationHandler createWebViewProviderFactory() {
        return SupportLibReflectionUtil::call;
    }

    private static Object call(Object proxy, Method method, Object[] args) {
        // Reports only the proxy-override feature, whereas a real WebView lists every feature it
        // supports.
        if (method.getName().equals("getSupportedFeatures")) return new String[]{"PROXY_OVERRIDE:3"};
        if (method.getName().equals("getProxyController")) return createWebViewProviderFactory();
        boolean set = method.getName().equals("setProxyOverride");
        // Treats every other method as clearing the override, keeping rules in static fields for
        // tests to read.
        proxyRules = set ? (String[][]) args[0] : null;
        bypassRules = set ? (String[]) args[1] : null;
        ((Executor) args[set ? 3 : 1]).execute((Runnable) args[set ? 2 : 0]);
        return null;
    }
}
