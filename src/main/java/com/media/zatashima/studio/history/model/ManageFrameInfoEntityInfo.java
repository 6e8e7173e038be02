/*
 * Describes the ManageFrameInfo entity to ObjectBox: a long id named index and one string column,
 * frameInfoStr. The static fields run in written order, so the properties see a built instance.
 * The static block then fills the property array and names the id property.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ManageFrameInfo}.
 */
public final class ManageFrameInfoEntityInfo implements EntityInfo<ManageFrameInfo> {

    public static final Class<ManageFrameInfo> __ENTITY_CLASS = ManageFrameInfo.class;
    public static final CursorFactory<ManageFrameInfo> __CURSOR_FACTORY = new ManageFrameInfoCursor.Factory();
    static final ManageFrameInfoIdGetter __ID_GETTER = new ManageFrameInfoIdGetter();
    /**
     * Placed before the properties because each of them passes instance to its constructor; if
     * moved lower, they would receive null.
     */
    public static final ManageFrameInfoEntityInfo instance = new ManageFrameInfoEntityInfo();
    public static final Property<ManageFrameInfo> indexProperty = new Property<>(instance, 0, 1, long.class, "index",true,"index");
    public static final Property<ManageFrameInfo> frameInfoStrProperty = new Property<>(instance, 1, 2, String.class, "frameInfoStr");
    /**
    * all properties
    */
    public static final Property<ManageFrameInfo>[] __ALL_PROPERTIES;
    public static final Property<ManageFrameInfo> __ID_PROPERTY;

    @SuppressWarnings("unchecked")
    @Override
    public Property<ManageFrameInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return "ManageFrameInfo";
    }

    @Override
    public Property<ManageFrameInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ManageFrameInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // Entity id 5, distinct from the 1, 4, 6 and 7 used by the other entity infos.
        return 5;
    }

    @Override
    public String getDbName() {
        return "ManageFrameInfo";
    }

    @Override
    public Class<ManageFrameInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ManageFrameInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class ManageFrameInfoIdGetter implements IdGetter<ManageFrameInfo> {
        @Override
        public long getId(ManageFrameInfo object) {
            // The id comes from getIndex(), which must agree with the value stored under
            // indexProperty.
            return object.getIndex();
        }
    }


    static {
        __ALL_PROPERTIES = new Property[]{
        indexProperty,
        frameInfoStrProperty
        };
        // Only indexProperty carries the id flag, so it is the one returned as the id property.
        __ID_PROPERTY = indexProperty;
    }

}
