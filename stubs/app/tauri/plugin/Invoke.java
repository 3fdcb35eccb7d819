// Stand-in for Tauri's Android runtime: one call from the web page.
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.function.BiConsumer;

import org.json.JSONException;

public final class Invoke {

    private static final ObjectMapper mapper = new ObjectMapper();

    private final String args;
    private final BiConsumer<String, Object> answer;

    public Invoke(String args, BiConsumer<String, Object> answer) {
        this.args = args;
        this.answer = answer;
    }

    public JSObject getArgs() throws JSONException {
        return new JSObject(args);
    }

    public Object parseArgs(Class cls) {
        try {
            return mapper.readValue(args, cls);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Hands the status and data to the callback given at construction; in Tauri, the answer goes
     * back to the web page.
     */
    public void resolve(JSObject data) {
        answer.accept("resolved", data);
    }

    public void reject(String message) {
        answer.accept("rejected", message);
    }
}
