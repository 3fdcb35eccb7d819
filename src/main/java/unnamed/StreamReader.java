package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader {

    Object read(InputStream inputStream) throws IOException;
}
