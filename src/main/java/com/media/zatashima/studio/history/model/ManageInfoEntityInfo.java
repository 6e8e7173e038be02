/*
 * Describes the ManageInfo entity to ObjectBox: a long id index and one string column,
 * effectInfoStr, with entity id 4. Field initializers run top to bottom, then the static block
 * collects both properties in ordinal order and sets the id property.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ManageInfo}.
 */
public final class ManageInfoEntityInfo implements EntityInfo<ManageInfo> {

    public static final Class<ManageInfo> __ENTITY_CLASS = ManageInfo.class;
    public static final CursorFactory<ManageInfo> __CURSOR_FACTORY = new ManageInfoCursor.Factory();
    static final ManageInfoIdGetter __ID_GETTER = new ManageInfoIdGetter();
    public static final ManageInfoEntityInfo instance = new ManageInfoEntityInfo();
    public static final Property<ManageInfo> indexProperty = new Property<>(instance, 0, 1, long.class, "index",true,"index");
    /**
     * Ordinal 1 and model property id 2; the ordinal is its position in __ALL_PROPERTIES.
     */
    public static final Property<ManageInfo> effectInfoStrProperty = new Property<>(instance, 1, 2, String.class, "effectInfoStr");
    /**
    * all properties
    */
    public static final Property<ManageInfo>[] __ALL_PROPERTIES;
    public static final Property<ManageInfo> __ID_PROPERTY;

    @SuppressWarnings("unchecked")
    @Override
    public Property<ManageInfo>[] getAllProperties() {
        // Returns the shared static array, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return "ManageInfo";
    }

    @Override
    public Property<ManageInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ManageInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    @Override
    public String getDbName() {
        return "ManageInfo";
    }

    @Override
    public Class<ManageInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ManageInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class ManageInfoIdGetter implements IdGetter<ManageInfo> {
        @Override
        public long getId(ManageInfo object) {
            // Supplies the id through getIndex(), the value mapped by indexProperty.
            return object.getIndex();
        }
    }


    static {
        // Runs after the field initializers, so both properties are already built when placed in
        // the array.
        __ALL_PROPERTIES = new Property[]{
        indexProperty,
        effectInfoStrProperty
        };
        __ID_PROPERTY = indexProperty;
    }

}
