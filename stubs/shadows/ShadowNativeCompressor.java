package shadows;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's native GIF encoder (library zatashima_o), which cannot load on the JVM.
 * The command AppUtils.buildCommand makes is a gifsicle command line; it runs in Debian's
 * gifsicle, reading its inputs from the descriptors given (the first input file named in the
 * command from input, the second from secondInput unless that is -1) and writing the file after
 * -o to output. Like the native code, it closes the descriptors it was handed. Returns gifsicle's
 * exit code.
 */
@Implements(className = "com.media.zatashima.studio.utils.NativeCompressor", isInAndroidSdk = false)
public class ShadowNativeCompressor {

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static void init(Context context) {}

    @Implementation
    protected static int Compress(Context context, String[] command, int input, int secondInput, int output) {
        List<String> args = new ArrayList<>(List.of(command));
        int[] inputs = {input, secondInput};
        int next = 0;
        for (int i = 1; i < args.size(); i++) {
            String arg = args.get(i);
            if (arg.equals("-o")) {
                args.set(++i, "/proc/self/fd/" + output);
            } else if (!arg.startsWith("-") && !arg.startsWith("#") && next < inputs.length && inputs[next] >= 0) {
                args.set(i, "/proc/self/fd/" + inputs[next++]);
            }
        }
        int code = ShadowFFmpegManager.run(args, line -> {});
        for (int fd : new int[]{input, secondInput, output}) {
            if (fd >= 0) {
                try {
                    ParcelFileDescriptor.adoptFd(fd).close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        return code;
    }
}
