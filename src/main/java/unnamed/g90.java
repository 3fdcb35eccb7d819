package unnamed;

import java.util.Objects;

public final class g90 {

    public static boolean c(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void G(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
