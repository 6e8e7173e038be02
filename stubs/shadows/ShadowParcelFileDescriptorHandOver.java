package shadows;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for handing a descriptor over by its number (ParcelFileDescriptor.detachFd/adoptFd),
 * which Robolectric's ParcelFileDescriptor shadow leaves to libcore calls the JVM lacks. detachFd
 * gives the number of the open file's descriptor and keeps the file open; adoptFd takes it back
 * into a new ParcelFileDescriptor, whose close() closes it.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowParcelFileDescriptorHandOver extends ShadowParcelFileDescriptor {
    private static final Map<Integer, RandomAccessFile> DETACHED = new ConcurrentHashMap<>();

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        DETACHED.put(fd, ReflectionHelpers.getField(this, "file"));
        ReflectionHelpers.setField(this, "file", null);
        ReflectionHelpers.setField(this, "closed", true);
        return fd;
    }

    @Implementation
    protected static ParcelFileDescriptor adoptFd(int fd) {
        RandomAccessFile file = DETACHED.remove(fd);
        if (file == null) {
            throw new IllegalArgumentException("descriptor " + fd + " was not detached");
        }
        ParcelFileDescriptor adopted = ReflectionHelpers.callStaticMethod(ShadowParcelFileDescriptor.class, "newParcelFileDescriptor");
        ReflectionHelpers.setField(Shadow.extract(adopted), "file", file);
        return adopted;
    }
}
