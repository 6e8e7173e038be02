/*
 * Stream helpers: copy moves bytes from input to output in 8 KB chunks until end of stream and
 * returns the total, without closing either stream, and closeQuietly closes a possibly null
 * resource, swallowing any IOException.
 */
package app.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils {
    public static int copy(InputStream input, OutputStream output) throws IOException {
        int t = 0;
        byte[] buf = new byte[0x2000]; // 8k
        int n;
        while (-1 != (n = input.read(buf))) {
            output.write(buf, 0, n);
            t += n;
        }
        return t;
    }


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
