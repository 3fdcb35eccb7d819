package unnamed;

import java.util.regex.Pattern;

public final class hv0 {

    private final Pattern pattern;

    public hv0(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public final boolean c(CharSequence text) {
        return pattern.matcher(text).matches();
    }
}
