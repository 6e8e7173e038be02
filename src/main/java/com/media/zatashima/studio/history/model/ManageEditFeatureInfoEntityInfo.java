/*
 * Describes the ManageEditFeatureInfo entity to ObjectBox with two properties: the long id index
 * and the string featureInfoStr. The fields initialize top to bottom, so instance exists before
 * the properties that capture it. The static block then builds the property array and sets the id
 * property once both are ready.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ManageEditFeatureInfo}.
 */
public final class ManageEditFeatureInfoEntityInfo implements EntityInfo<ManageEditFeatureInfo> {

    public static final Class<ManageEditFeatureInfo> __ENTITY_CLASS = ManageEditFeatureInfo.class;
    public static final CursorFactory<ManageEditFeatureInfo> __CURSOR_FACTORY = new ManageEditFeatureInfoCursor.Factory();
    static final ManageEditFeatureInfoIdGetter __ID_GETTER = new ManageEditFeatureInfoIdGetter();
    public static final ManageEditFeatureInfoEntityInfo instance = new ManageEditFeatureInfoEntityInfo();
    /**
     * Ordinal 0 and model property id 1, flagged as the id; the ordinal matches its slot in
     * __ALL_PROPERTIES.
     */
    public static final Property<ManageEditFeatureInfo> indexProperty = new Property<>(instance, 0, 1, long.class, "index",true,"index");
    public static final Property<ManageEditFeatureInfo> featureInfoStrProperty = new Property<>(instance, 1, 2, String.class, "featureInfoStr");
    /**
    * all properties
    */
    public static final Property<ManageEditFeatureInfo>[] __ALL_PROPERTIES;
    public static final Property<ManageEditFeatureInfo> __ID_PROPERTY;

    @SuppressWarnings("unchecked")
    @Override
    public Property<ManageEditFeatureInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return "ManageEditFeatureInfo";
    }

    @Override
    public Property<ManageEditFeatureInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ManageEditFeatureInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // Entity id 6 keeps this type distinct from the other entities, which use 1, 4, 5 and 7.
        return 6;
    }

    @Override
    public String getDbName() {
        return "ManageEditFeatureInfo";
    }

    @Override
    public Class<ManageEditFeatureInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ManageEditFeatureInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class ManageEditFeatureInfoIdGetter implements IdGetter<ManageEditFeatureInfo> {
        @Override
        public long getId(ManageEditFeatureInfo object) {
            // Reads the id through getIndex(), the same value indexProperty maps.
            return object.getIndex();
        }
    }


    static {
        // Order must follow the ordinals: index first, featureInfoStr second.
        __ALL_PROPERTIES = new Property[]{
        indexProperty,
        featureInfoStrProperty
        };
        __ID_PROPERTY = indexProperty;
    }

}
