package app.data;

import com.media.zatashima.studio.history.model.ManageShapeInfo;

import java.util.List;

import app.history.store.HistoryStore;
import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Keeps the ids of the shapes hidden in the manage dialog as one JSON string, in a single
 * ManageShapeInfo of the ObjectBox store "shape". getInstance() opens the store again after
 * close().
 */
public final class ShapeStore {
    private static ShapeStore instance;
    private final BoxStore boxStore = HistoryStore.createBoxStoreBuilder().name("shape").build();
    private final Box<ManageShapeInfo> box = boxStore.boxFor(ManageShapeInfo.class);

    private ShapeStore() {
    }

    public static synchronized ShapeStore getInstance() {
        if (instance == null) {
            instance = new ShapeStore();
        }
        return instance;
    }

    private ManageShapeInfo first() {
        List<ManageShapeInfo> all = box.getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The saved string, or null when nothing was saved. */
    public String getHiddenShapes() {
        ManageShapeInfo info = first();
        return info == null ? null : info.getShapeInfoStr();
    }

    /** Returns the id of the stored object. */
    public long saveHiddenShapes(String str) {
        ManageShapeInfo info = first();
        if (info == null) {
            info = new ManageShapeInfo();
        }
        info.setShapeInfoStr(str);
        return box.put(info);
    }

    public void clear() {
        box.removeAll();
    }

    public void close() {
        synchronized (ShapeStore.class) {
            if (instance == this) {
                instance = null;
            }
        }
        boxStore.close();
    }
}
