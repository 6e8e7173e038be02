/* Stand-in for ObjectBox's Cursor (its Arm native library is not served). The generated cursors
 * hand an object's values over in a chain of collect calls: pairs of property id and value (id 0
 * marks an unused slot); flag 1 starts the object, flag 2 ends it and stores it under the given id
 * (0: a new one), which the last call returns. */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> {
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();
    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    private final BoxStore boxStore;
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        OPEN.put(cursor, this);
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    void close() {
        OPEN.remove(cursor);
    }

    protected static long collect400000(long cursor, long keyId, int flags,
            int idStr1, String str1, int idStr2, String str2, int idStr3, String str3, int idStr4, String str4) {
        return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4);
    }

    protected static long collect313311(long cursor, long keyId, int flags,
            int idStr1, String str1, int idStr2, String str2, int idStr3, String str3, int idBytes, byte[] bytes,
            int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
            int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
            int idFloat, float float1, int idDouble, double double1) {
        return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idBytes, bytes,
                idLong1, long1, idLong2, long2, idLong3, long3, idInt1, int1, idInt2, int2, idInt3, int3,
                idFloat, float1, idDouble, double1);
    }

    protected static long collect002033(long cursor, long keyId, int flags,
            int idLong1, long long1, int idLong2, long long2,
            int idFloat1, float float1, int idFloat2, float float2, int idFloat3, float float3,
            int idDouble1, double double1, int idDouble2, double double2, int idDouble3, double double3) {
        return collect(cursor, keyId, flags, idLong1, long1, idLong2, long2,
                idFloat1, float1, idFloat2, float2, idFloat3, float3, idDouble1, double1, idDouble2, double2, idDouble3, double3);
    }

    private static long collect(long handle, long keyId, int flags, Object... pairs) {
        Cursor<?> cursor = OPEN.get(handle);
        if ((flags & 1) != 0) cursor.row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if ((Integer) pairs[i] != 0) cursor.row.put((Integer) pairs[i], pairs[i + 1]);
        }
        return (flags & 2) != 0 ? cursor.boxStore.store(cursor.entityInfo, keyId, cursor.row) : 0;
    }
}
