/* Stand-in for ObjectBox's BoxStore (its Arm native library is not served): keeps each entity's
 * objects in memory under the store's name for the run of the app, so a store opened again by
 * that name finds what was put before. Objects are kept as rows of property id -> value. */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore {
    private static final Map<String, Map<Integer, TreeMap<Long, Map<Integer, Object>>>> STORES = new HashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong();
    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables;
    private final Map<Class<?>, EntityInfo<?>> entities;
    private volatile boolean closed;

    BoxStore(String name, Map<Class<?>, EntityInfo<?>> entities) {
        synchronized (STORES) {
            tables = STORES.computeIfAbsent(name, key -> new HashMap<>());
        }
        this.entities = entities;
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return new Box<>(this, (EntityInfo<T>) entities.get(entityClass));
    }

    public void close() {
        closed = true;
    }

    long newHandle() {
        return HANDLES.incrementAndGet();
    }

    /** The entity's rows by id; callers hold the lock of {@code tables}. */
    private TreeMap<Long, Map<Integer, Object>> table(EntityInfo<?> info) {
        if (closed) throw new IllegalStateException("Store is closed");
        return tables.computeIfAbsent(info.getEntityId(), key -> new TreeMap<>());
    }

    Map<Long, Map<Integer, Object>> rows(EntityInfo<?> info) {
        synchronized (tables) {
            return new TreeMap<>(table(info));
        }
    }

    /** Keeps a row under its id; id 0 gets the next free one. */
    long store(EntityInfo<?> info, long id, Map<Integer, Object> row) {
        synchronized (tables) {
            TreeMap<Long, Map<Integer, Object>> table = table(info);
            if (id == 0) id = table.isEmpty() ? 1 : table.lastKey() + 1;
            table.put(id, row);
            return id;
        }
    }

    void removeAll(EntityInfo<?> info) {
        synchronized (tables) {
            table(info).clear();
        }
    }
}
