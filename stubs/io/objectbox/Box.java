/* Stand-in for ObjectBox's Box (its Arm native library is not served): puts objects through the
 * entity's generated cursor and reads them back by setting the entity's fields from the row. */
package io.objectbox;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), store.newHandle(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    public List<T> getAll() {
        List<T> list = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : store.rows(info).entrySet()) {
            list.add(read(row.getKey(), row.getValue()));
        }
        return list;
    }

    public void removeAll() {
        store.removeAll(info);
    }

    /**
     * Rebuilds each object by reflection from the in-memory row, narrowing stored numbers to the
     * field's type, whereas ObjectBox reads objects back through its native library.
     */
    private T read(long id, Map<Integer, Object> row) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = property.isId ? (Object) id : row.get(property.id);
                if (value == null) continue;
                if (value instanceof Number) {
                    Number number = (Number) value;
                    if (property.type == int.class) value = number.intValue();
                    else if (property.type == float.class) value = number.floatValue();
                    else if (property.type == double.class) value = number.doubleValue();
                    else value = number.longValue();
                }
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
