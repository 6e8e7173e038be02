/*
 * Builds the ObjectBox schema for the edit-history database and returns a store builder for it.
 * buildModel creates a ModelBuilder, sets the last entity, index and relation ids, then calls one
 * private helper per entity (HistoryInfo, ManageEditFeatureInfo, ManageFrameInfo, ManageInfo,
 * ManageShapeInfo). Each helper opens an entity, declares its properties and closes it, and the
 * finished model is serialized to bytes. createBoxStoreBuilder wraps those bytes in a
 * BoxStoreBuilder and registers the matching EntityInfo singletons, leaving the caller to
 * configure and build the store.
 */
package app.history.store;

import com.media.zatashima.studio.history.model.HistoryInfoEntityInfo;
import com.media.zatashima.studio.history.model.ManageEditFeatureInfoEntityInfo;
import com.media.zatashima.studio.history.model.ManageFrameInfoEntityInfo;
import com.media.zatashima.studio.history.model.ManageInfoEntityInfo;
import com.media.zatashima.studio.history.model.ManageShapeInfoEntityInfo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public abstract class HistoryStore {
    /**
     * Declares the main history record: crop edges, flip flags, degree, adjustment values, effect,
     * frame, shape and layout settings, plus string-encoded drawing, eraser, sticker and blur
     * data.
     */
    private static void buildHistoryInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryInfo");
        // The pair (1, uid) identifies this entity; lastPropertyId must name the highest property
        // id declared below, which is shapeType's 118, not the property written last.
        entityBuilder.id(1, 7809318406979106203L).lastPropertyId(118, 1180785663675428623L);
        entityBuilder.flags(1);
        // Property ids skip numbers and do not follow declaration order; each (id, uid) pair ties
        // a property to stored data, so changing or reusing one would no longer match an existing
        // database, and a new property needs an id above 118 with lastPropertyId raised to match.
        // In every entity here, index with flag 1 is the id property.
        entityBuilder.property("index", 6).id(21, 1913728641409704182L).flags(1);
        entityBuilder.property("type", 5).id(22, 4948877386002390797L);
        entityBuilder.property("degree", 7).id(2, 7859776559435618561L);
        entityBuilder.property("cropTop", 7).id(3, 5582684063625824579L);
        entityBuilder.property("cropRight", 7).id(4, 8973362146578817339L);
        entityBuilder.property("cropBottom", 7).id(5, 2905713979037008612L);
        entityBuilder.property("cropLeft", 7).id(6, 8095668044031147003L);
        // The flip flags share type code 5 with the integer settings, while CropState exposes them
        // as booleans.
        entityBuilder.property("isFlipH", 5).id(70, 3533034457281498792L);
        entityBuilder.property("isFlipV", 5).id(71, 3922293281136246459L);
        entityBuilder.property("brightness", 5).id(7, 3340095595265992808L);
        entityBuilder.property("contrast", 5).id(8, 8775335322123545964L);
        entityBuilder.property("exposure", 5).id(9, 1235475874162435088L);
        entityBuilder.property("hue", 5).id(10, 6997619388817015655L);
        entityBuilder.property("saturation", 5).id(11, 876040504755663141L);
        entityBuilder.property("whiteBalance", 5).id(12, 4824600955359835736L);
        entityBuilder.property("effectId", 5).id(14, 3402341400488245014L);
        entityBuilder.property("frameId", 5).id(15, 5955976098477597376L);
        entityBuilder.property("drawingStr", 9).id(67, 289894562255542542L);
        entityBuilder.property("eraserStr", 9).id(68, 2410172957516967675L);
        entityBuilder.property("stickerStr", 9).id(78, 5101101474948935884L);
        entityBuilder.property("roundRadius", 5).id(110, 5458915192118073505L);
        entityBuilder.property("shapeType", 5).id(118, 1180785663675428623L);
        entityBuilder.property("ratio", 5).id(111, 1809863067231721205L);
        entityBuilder.property("scaleType", 5).id(112, 2698925898319651799L);
        entityBuilder.property("margin", 5).id(113, 8025711817603739668L);
        entityBuilder.property("backgroundType", 5).id(114, 5860401263725542986L);
        entityBuilder.property("startPos", 5).id(115, 5714678879729208718L);
        entityBuilder.property("endPos", 5).id(116, 7605011636400180505L);
        entityBuilder.property("blur_ext_str", 9).id(117, 137361808722429064L);
        // Closes this entity; it has to come before the next modelBuilder.entity call.
        entityBuilder.entityDone();
    }

    private static void buildManageEditFeatureInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ManageEditFeatureInfo");
        // Each Manage entity has the same two properties, an id-flagged index and one string
        // payload with id 2, so its lastPropertyId is 2.
        entityBuilder.id(6, 8848460827926921572L).lastPropertyId(2, 7123802374760385451L);
        entityBuilder.property("index", 6).id(1, 7483699821954078620L).flags(1);
        entityBuilder.property("featureInfoStr", 9).id(2, 7123802374760385451L);
        entityBuilder.entityDone();
    }

    private static void buildManageFrameInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("ManageFrameInfo");
        entityBuilder2.id(5, 2636290731866270156L).lastPropertyId(2, 1445561307781630041L);
        entityBuilder2.property("index", 6).id(1, 195488438914231774L).flags(1);
        entityBuilder2.property("frameInfoStr", 9).id(2, 1445561307781630041L);
        entityBuilder2.entityDone();
    }

    private static void buildManageInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("ManageInfo");
        entityBuilder3.id(4, 4423952336315064523L).lastPropertyId(2, 1481371239819562948L);
        entityBuilder3.property("index", 6).id(1, 4674797041567122252L).flags(1);
        entityBuilder3.property("effectInfoStr", 9).id(2, 1481371239819562948L);
        entityBuilder3.entityDone();
    }

    private static void buildManageShapeInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder4 = modelBuilder.entity("ManageShapeInfo");
        entityBuilder4.id(7, 3402301015951840703L).lastPropertyId(2, 3675752600249943092L);
        entityBuilder4.property("index", 6).id(1, 2198519794715213411L).flags(1);
        entityBuilder4.property("shapeInfoStr", 9).id(2, 3675752600249943092L);
        entityBuilder4.entityDone();
    }

    /**
     * Each call rebuilds the model bytes and returns a new builder; the EntityInfo singletons
     * registered here must agree with the entity names and ids written in buildModel.
     */
    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder boxStoreBuilder2 = new BoxStoreBuilder(buildModel());
        boxStoreBuilder2.entity(HistoryInfoEntityInfo.instance);
        boxStoreBuilder2.entity(ManageEditFeatureInfoEntityInfo.instance);
        boxStoreBuilder2.entity(ManageFrameInfoEntityInfo.instance);
        boxStoreBuilder2.entity(ManageInfoEntityInfo.instance);
        boxStoreBuilder2.entity(ManageShapeInfoEntityInfo.instance);
        return boxStoreBuilder2;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId has to be the highest entity id in use, here ManageShapeInfo's 7; ids 2 and
        // 3 are unused, so a new entity would take 8.
        modelBuilder.lastEntityId(7, 3402301015951840703L);
        // Both are zero because no entity below declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Each helper opens and closes its entity before the next starts; the call order need not
        // follow the entity ids (1, 6, 5, 4, 7).
        buildHistoryInfo(modelBuilder);
        buildManageEditFeatureInfo(modelBuilder);
        buildManageFrameInfo(modelBuilder);
        buildManageInfo(modelBuilder);
        buildManageShapeInfo(modelBuilder);
        // Serializes the whole model into the byte array that the BoxStoreBuilder constructor
        // takes.
        return modelBuilder.build();
    }
}
