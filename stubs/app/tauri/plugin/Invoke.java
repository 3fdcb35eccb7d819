// Stand-in for Tauri's Android runtime (served by no registry here): one call from the web page, answered once.
package app.tauri.plugin;

import java.util.function.BiConsumer;

public final class Invoke {

    public final String c;
    public final ArgReader d = new ArgReader();
    private final BiConsumer<String, String> answer;

    public Invoke(String args, BiConsumer<String, String> answer) {
        this.c = args;
        this.answer = answer;
    }

    public Object parseArgs(Class cls) {
        return d.e(cls, c);
    }

    public void resolve(JSObject data) {
        answer.accept("resolved", data.toString());
    }

    public void reject(String message) {
        answer.accept("rejected", message);
    }
}
