/* Stand-in for ObjectBox's Property (its Arm native library is not served): one stored field. */
package io.objectbox;

public class Property<T> {
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }
}
