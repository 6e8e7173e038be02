package app.data;

import com.media.zatashima.studio.history.model.ManageInfo;

import java.util.List;

import app.history.store.HistoryStore;
import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Keeps the ids of the effects hidden in the manage dialog as one JSON string, in a single
 * ManageInfo of the ObjectBox store "effect". getInstance() opens the store again after close().
 */
public final class EffectDatabase {
    private static EffectDatabase instance;
    private final BoxStore boxStore = HistoryStore.createBoxStoreBuilder().name("effect").build();
    private final Box<ManageInfo> box = boxStore.boxFor(ManageInfo.class);

    private EffectDatabase() {
    }

    public static synchronized EffectDatabase getInstance() {
        if (instance == null) {
            instance = new EffectDatabase();
        }
        return instance;
    }

    private ManageInfo first() {
        List<ManageInfo> all = box.getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The saved string, or null when nothing was saved. */
    public String getHiddenEffects() {
        ManageInfo info = first();
        return info == null ? null : info.getEffectInfoStr();
    }

    /** Returns the id of the stored object. */
    public long saveHiddenEffects(String str) {
        ManageInfo info = first();
        if (info == null) {
            info = new ManageInfo();
        }
        info.setEffectInfoStr(str);
        return box.put(info);
    }

    public void clear() {
        box.removeAll();
    }

    public void close() {
        synchronized (EffectDatabase.class) {
            if (instance == this) {
                instance = null;
            }
        }
        boxStore.close();
    }
}
