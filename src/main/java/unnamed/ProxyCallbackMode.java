package unnamed;

import java.util.concurrent.Executor;

// Runs the proxy listener on the thread that WebView calls it on
public final class ProxyCallbackMode implements Executor {

    public ProxyCallbackMode(int mode) {
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
