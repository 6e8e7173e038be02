/* Stand-in for RushORM's RushObject (RushORM is not served): save, delete and getId over the
 * in-memory tables of RushSearch, which keep what is saved for the app's run. */
package co.uk.rushorm.core;

import java.util.Map;

public abstract class RushObject {
    /** The row's key once saved; null before and after. */
    transient String id;

    public String getId() {
        return id;
    }

    /** Writes the object's fields (those without RushIgnore) as its row: a new row the first time, the same row after. */
    public void save() {
        synchronized (RushSearch.TABLES) {
            if (id == null) id = String.valueOf(++RushSearch.lastId);
            RushSearch.table(getClass()).put(id, RushSearch.GSON.toJson(this));
        }
    }

    public void delete() {
        synchronized (RushSearch.TABLES) {
            Map<String, String> table = RushSearch.table(getClass());
            if (id != null) table.remove(id);
            id = null;
        }
    }
}
