package storage;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.RushSearch;

import java.util.List;

/** The app's saved records of a kind, as RushORM keeps them. */
public class ObjectStore {
    /** Every saved record of the type, as new objects. */
    public <T extends RushObject> List<T> loadAll(Class<T> type) {
        return new RushSearch().find(type);
    }
}
