/* Stand-in for ObjectBox's EntityInfo (its Arm native library is not served): an entity's metadata. */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Property<T>[] getAllProperties();

    String getEntityName();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    int getEntityId();

    String getDbName();

    Class<T> getEntityClass();

    CursorFactory<T> getCursorFactory();
}
