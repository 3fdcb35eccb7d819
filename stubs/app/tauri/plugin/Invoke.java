// Stand-in for Tauri's Android runtime: one call from the web page.
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.function.BiConsumer;

public final class Invoke {

    private static final ObjectMapper mapper = new ObjectMapper();

    public final String c;
    public final Invoke d = this;
    private final BiConsumer<String, Object> answer;

    public Invoke(String args, BiConsumer<String, Object> answer) {
        this.c = args;
        this.answer = answer;
    }

    public Object e(Class cls, String json) {
        try {
            return mapper.readValue(json, cls);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public Object parseArgs(Class cls) {
        return e(cls, c);
    }

    public void resolve(JSObject data) {
        answer.accept("resolved", data);
    }

    public void reject(String message) {
        answer.accept("rejected", message);
    }
}
