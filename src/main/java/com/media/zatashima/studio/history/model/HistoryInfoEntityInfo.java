/*
 * Describes the HistoryInfo entity to ObjectBox: its entity id and name, its class, the cursor
 * factory that reads and writes rows, and one Property per stored field. The static fields must
 * initialize in the order written, because each Property captures instance. The static block at
 * the end gathers them into __ALL_PROPERTIES and picks the id property only after all of them
 * exist. ObjectBox queries the getters to map objects, and the id getter reads the index field so
 * a stored object can be matched to its row.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link HistoryInfo}.
 */
public final class HistoryInfoEntityInfo implements EntityInfo<HistoryInfo> {

    public static final Class<HistoryInfo> __ENTITY_CLASS = HistoryInfo.class;
    public static final CursorFactory<HistoryInfo> __CURSOR_FACTORY = new HistoryInfoCursor.Factory();
    static final HistoryInfoIdGetter __ID_GETTER = new HistoryInfoIdGetter();
    /**
     * Must stay above the Property fields: static initializers run top to bottom, so a Property
     * declared before this line would capture a null entity.
     */
    public static final HistoryInfoEntityInfo instance = new HistoryInfoEntityInfo();
    /**
     * The arguments are ordinal, model property id, type, name, an id flag and the database name.
     * The ordinal must equal the position in __ALL_PROPERTIES, while the property ids (21, 22, 2,
     * 3, ... 70, 71, 118) need not be consecutive. This is the only property flagged as the id.
     */
    public static final Property<HistoryInfo> indexProperty = new Property<>(instance, 0, 21, long.class, "index",true,"index");
    public static final Property<HistoryInfo> typeProperty = new Property<>(instance, 1, 22, int.class, "type");
    public static final Property<HistoryInfo> degreeProperty = new Property<>(instance, 2, 2, float.class, "degree");
    public static final Property<HistoryInfo> cropTopProperty = new Property<>(instance, 3, 3, float.class, "cropTop");
    public static final Property<HistoryInfo> cropRightProperty = new Property<>(instance, 4, 4, float.class, "cropRight");
    public static final Property<HistoryInfo> cropBottomProperty = new Property<>(instance, 5, 5, float.class, "cropBottom");
    public static final Property<HistoryInfo> cropLeftProperty = new Property<>(instance, 6, 6, float.class, "cropLeft");
    public static final Property<HistoryInfo> isFlipHProperty = new Property<>(instance, 7, 70, int.class, "isFlipH");
    public static final Property<HistoryInfo> isFlipVProperty = new Property<>(instance, 8, 71, int.class, "isFlipV");
    public static final Property<HistoryInfo> brightnessProperty = new Property<>(instance, 9, 7, int.class, "brightness");
    public static final Property<HistoryInfo> contrastProperty = new Property<>(instance, 10, 8, int.class, "contrast");
    public static final Property<HistoryInfo> exposureProperty = new Property<>(instance, 11, 9, int.class, "exposure");
    public static final Property<HistoryInfo> hueProperty = new Property<>(instance, 12, 10, int.class, "hue");
    public static final Property<HistoryInfo> saturationProperty = new Property<>(instance, 13, 11, int.class, "saturation");
    public static final Property<HistoryInfo> whiteBalanceProperty = new Property<>(instance, 14, 12, int.class, "whiteBalance");
    public static final Property<HistoryInfo> effectIdProperty = new Property<>(instance, 15, 14, int.class, "effectId");
    public static final Property<HistoryInfo> frameIdProperty = new Property<>(instance, 16, 15, int.class, "frameId");
    public static final Property<HistoryInfo> drawingStrProperty = new Property<>(instance, 17, 67, String.class, "drawingStr");
    public static final Property<HistoryInfo> eraserStrProperty = new Property<>(instance, 18, 68, String.class, "eraserStr");
    public static final Property<HistoryInfo> stickerStrProperty = new Property<>(instance, 19, 78, String.class, "stickerStr");
    public static final Property<HistoryInfo> roundRadiusProperty = new Property<>(instance, 20, 110, int.class, "roundRadius");
    public static final Property<HistoryInfo> shapeTypeProperty = new Property<>(instance, 21, 118, int.class, "shapeType");
    public static final Property<HistoryInfo> ratioProperty = new Property<>(instance, 22, 111, int.class, "ratio");
    public static final Property<HistoryInfo> scaleTypeProperty = new Property<>(instance, 23, 112, int.class, "scaleType");
    public static final Property<HistoryInfo> marginProperty = new Property<>(instance, 24, 113, int.class, "margin");
    public static final Property<HistoryInfo> backgroundTypeProperty = new Property<>(instance, 25, 114, int.class, "backgroundType");
    public static final Property<HistoryInfo> startPosProperty = new Property<>(instance, 26, 115, int.class, "startPos");
    public static final Property<HistoryInfo> endPosProperty = new Property<>(instance, 27, 116, int.class, "endPos");
    /**
     * Ordinal 28 makes this the last of the 29 entries, matching its place at the end of the array
     * below.
     */
    public static final Property<HistoryInfo> blurExtStrProperty = new Property<>(instance, 28, 117, String.class, "blur_ext_str");
    /**
    * all properties
    */
    public static final Property<HistoryInfo>[] __ALL_PROPERTIES;
    public static final Property<HistoryInfo> __ID_PROPERTY;

    @SuppressWarnings("unchecked")
    @Override
    public Property<HistoryInfo>[] getAllProperties() {
        // Returns the shared array itself, so a caller that writes into it changes the list for
        // every user of this class.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getEntityName() {
        return "HistoryInfo";
    }

    @Override
    public Property<HistoryInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // Entity id 1 in the model, distinct from the 4, 5, 6 and 7 used by the other entity
        // infos.
        return 1;
    }

    @Override
    public String getDbName() {
        return "HistoryInfo";
    }

    @Override
    public Class<HistoryInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<HistoryInfo> getCursorFactory() {
        // Hands ObjectBox the factory that creates cursors for reading and writing HistoryInfo
        // rows; one factory object serves every call.
        return __CURSOR_FACTORY;
    }

    static final class HistoryInfoIdGetter implements IdGetter<HistoryInfo> {
        @Override
        public long getId(HistoryInfo object) {
            // Reads the index field directly rather than through a getter, as the other id getters
            // do; it holds the same value that indexProperty maps.
            return object.index;
        }
    }


    static {
        // Runs after every field initializer above, so all 29 properties exist when placed here;
        // the order must follow the ordinals 0 to 28.
        __ALL_PROPERTIES = new Property[]{
        indexProperty,
        typeProperty,
        degreeProperty,
        cropTopProperty,
        cropRightProperty,
        cropBottomProperty,
        cropLeftProperty,
        isFlipHProperty,
        isFlipVProperty,
        brightnessProperty,
        contrastProperty,
        exposureProperty,
        hueProperty,
        saturationProperty,
        whiteBalanceProperty,
        effectIdProperty,
        frameIdProperty,
        drawingStrProperty,
        eraserStrProperty,
        stickerStrProperty,
        roundRadiusProperty,
        shapeTypeProperty,
        ratioProperty,
        scaleTypeProperty,
        marginProperty,
        backgroundTypeProperty,
        startPosProperty,
        endPosProperty,
        blurExtStrProperty
        };
        // The id property must be the one constructed with the id flag set.
        __ID_PROPERTY = indexProperty;
    }

}
