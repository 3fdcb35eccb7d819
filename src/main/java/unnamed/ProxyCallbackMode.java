package unnamed;

import java.util.concurrent.Executor;

public final class ProxyCallbackMode implements Executor {

    public ProxyCallbackMode(int mode) {
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
