package app.data;

import com.media.zatashima.studio.history.model.ManageFrameInfo;

import java.util.List;

import app.history.store.HistoryStore;
import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Keeps the ids of the frames hidden in the manage dialog as one JSON string, in a single
 * ManageFrameInfo of the ObjectBox store "frame". getInstance() opens the store again after
 * close().
 */
public final class FrameStore {
    private static FrameStore instance;
    private final BoxStore boxStore = HistoryStore.createBoxStoreBuilder().name("frame").build();
    private final Box<ManageFrameInfo> box = boxStore.boxFor(ManageFrameInfo.class);

    private FrameStore() {
    }

    public static synchronized FrameStore getInstance() {
        if (instance == null) {
            instance = new FrameStore();
        }
        return instance;
    }

    private ManageFrameInfo first() {
        List<ManageFrameInfo> all = box.getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The saved string, or null when nothing was saved. */
    public String getHiddenFrames() {
        ManageFrameInfo info = first();
        return info == null ? null : info.getFrameInfoStr();
    }

    /** Returns the id of the stored object. */
    public long saveHiddenFrames(String str) {
        ManageFrameInfo info = first();
        if (info == null) {
            info = new ManageFrameInfo();
        }
        info.setFrameInfoStr(str);
        return box.put(info);
    }

    public void clear() {
        box.removeAll();
    }

    public void close() {
        synchronized (FrameStore.class) {
            if (instance == this) {
                instance = null;
            }
        }
        boxStore.close();
    }
}
