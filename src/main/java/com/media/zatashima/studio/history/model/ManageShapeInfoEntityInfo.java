/*
 * Describes the ManageShapeInfo entity to ObjectBox: entity id 7, a long id index and one string
 * column, shapeInfoStr. Because static fields initialize in written order, instance is built
 * before the properties that capture it. The static block then fills the property array and names
 * the id property.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ManageShapeInfo}.
 */
public final class ManageShapeInfoEntityInfo implements EntityInfo<ManageShapeInfo> {

    public static final Class<ManageShapeInfo> __ENTITY_CLASS = ManageShapeInfo.class;
    public static final CursorFactory<ManageShapeInfo> __CURSOR_FACTORY = new ManageShapeInfoCursor.Factory();
    static final ManageShapeInfoIdGetter __ID_GETTER = new ManageShapeInfoIdGetter();
    public static final ManageShapeInfoEntityInfo instance = new ManageShapeInfoEntityInfo();
    /**
     * Arguments: ordinal 0, model property id 1, long type, name, id flag true and database name
     * index.
     */
    public static final Property<ManageShapeInfo> indexProperty = new Property<>(instance, 0, 1, long.class, "index",true,"index");
    public static final Property<ManageShapeInfo> shapeInfoStrProperty = new Property<>(instance, 1, 2, String.class, "shapeInfoStr");
    /**
    * all properties
    */
    public static final Property<ManageShapeInfo>[] __ALL_PROPERTIES;
    public static final Property<ManageShapeInfo> __ID_PROPERTY;

    @SuppressWarnings("unchecked")
    @Override
    public Property<ManageShapeInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return "ManageShapeInfo";
    }

    @Override
    public Property<ManageShapeInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ManageShapeInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // Entity id 7, the highest of the five entity infos here (1, 4, 5, 6, 7).
        return 7;
    }

    @Override
    public String getDbName() {
        return "ManageShapeInfo";
    }

    @Override
    public Class<ManageShapeInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ManageShapeInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class ManageShapeInfoIdGetter implements IdGetter<ManageShapeInfo> {
        @Override
        public long getId(ManageShapeInfo object) {
            // Reads the id through getIndex(); it must match the value stored under indexProperty.
            return object.getIndex();
        }
    }


    static {
        // Array order must match the ordinals, 0 for index and 1 for shapeInfoStr.
        __ALL_PROPERTIES = new Property[]{
        indexProperty,
        shapeInfoStrProperty
        };
        __ID_PROPERTY = indexProperty;
    }

}
