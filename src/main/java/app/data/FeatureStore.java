package app.data;

import com.media.zatashima.studio.history.model.ManageEditFeatureInfo;

import java.util.List;

import app.history.store.HistoryStore;
import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Keeps the ids of the editor features hidden in the manage dialog as one JSON string, in a
 * single ManageEditFeatureInfo of the ObjectBox store "feature". getInstance() opens the store
 * again after release().
 */
public final class FeatureStore {
    private static FeatureStore instance;
    private final BoxStore boxStore = HistoryStore.createBoxStoreBuilder().name("feature").build();
    private final Box<ManageEditFeatureInfo> box = boxStore.boxFor(ManageEditFeatureInfo.class);

    private FeatureStore() {
    }

    public static synchronized FeatureStore getInstance() {
        if (instance == null) {
            instance = new FeatureStore();
        }
        return instance;
    }

    private ManageEditFeatureInfo first() {
        List<ManageEditFeatureInfo> all = box.getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The saved string, or null when nothing was saved. */
    public String load() {
        ManageEditFeatureInfo info = first();
        return info == null ? null : info.getFeatureInfoStr();
    }

    /** Returns the id of the stored object. */
    public long save(String str) {
        ManageEditFeatureInfo info = first();
        if (info == null) {
            info = new ManageEditFeatureInfo();
        }
        info.setFeatureInfoStr(str);
        return box.put(info);
    }

    public void clear() {
        box.removeAll();
    }

    public void release() {
        synchronized (FeatureStore.class) {
            if (instance == this) {
                instance = null;
            }
        }
        boxStore.close();
    }
}
