package unnamed;

public final class BinderListener implements Runnable {

    public final ActivityListener listener;

    public BinderListener(ActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onBinderReceived();
    }
}
