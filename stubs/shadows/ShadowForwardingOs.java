package shadows;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;

/**
 * Stand-in for the dup() system call behind android.system.Os.dup, which Robolectric leaves
 * without a body (it answers null), so that ExifInterface cannot read a picture's EXIF data from a
 * file descriptor. The duplicate is a new descriptor open on the same file (found through
 * /proc/self/fd), read from its start.
 */
@Implements(className = "libcore.io.ForwardingOs", isInAndroidSdk = false)
public class ShadowForwardingOs {

    @Implementation
    protected static FileDescriptor dup(FileDescriptor fd) throws ErrnoException {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return new FileInputStream(Paths.get("/proc/self/fd/" + number.getInt(fd)).toRealPath().toFile()).getFD();
        } catch (Exception e) {
            throw new ErrnoException("dup", OsConstants.EBADF);
        }
    }
}
