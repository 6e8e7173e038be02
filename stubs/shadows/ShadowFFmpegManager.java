package shadows;

import com.media.zatashima.studio.utils.FFmpegManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

/**
 * Stand-in for the native ffmpeg library (libav* and zatashima_v), which cannot load on the JVM:
 * the command runs in Debian's ffmpeg. Argument 0 is the program-name slot (the app puts its
 * key there) and is not passed on. ffmpeg's messages go line by line to FFmpegManager.onProgress,
 * as the library's progress callback does, and its exit code is the result.
 */
@Implements(className = "com.media.zatashima.studio.utils.FFmpegManager", isInAndroidSdk = false)
public class ShadowFFmpegManager {

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected int FFmpegCmdRun(int cmdNum, String[] cmdline, boolean isAsyn, boolean isSaveDebugLog, boolean isGenTs) {
        List<String> command = new ArrayList<>(List.of("ffmpeg"));
        command.addAll(List.of(cmdline).subList(1, cmdNum));
        return run(command, FFmpegManager::onProgress);
    }

    /**
     * Runs the program with no input; its output and error lines (ffmpeg ends its progress lines
     * with a carriage return) go to lines. The app's open descriptors, named /proc/self/fd/N in
     * the command as the native code would open them, are named through the app's process id,
     * since /proc/self is the program itself. Returns the exit code, -1 if it did not run.
     */
    static int run(List<String> command, Consumer<String> lines) {
        String app = "/proc/" + ProcessHandle.current().pid() + "/";
        command.replaceAll(arg -> arg.replace("/proc/self/", app));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            try (Scanner output = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+")) {
                while (output.hasNext()) {
                    lines.accept(output.next());
                }
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }
}
