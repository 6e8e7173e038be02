/*
 * Writes HistoryInfo objects through ObjectBox's low-level Cursor API. The column ids are read
 * once from HistoryInfoEntityInfo into static fields. put then passes the entity's values to a
 * chain of collect calls, each of which takes a fixed number of string, long, int, float and
 * double slots. The first call opens the put and the last one completes it and returns the stored
 * id, which is written back into the entity. Factory lets ObjectBox create this cursor for a
 * transaction.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HistoryInfoCursor extends Cursor<HistoryInfo> {
   private final static HistoryInfoEntityInfo.HistoryInfoIdGetter idAccessor = HistoryInfoEntityInfo.__ID_GETTER;
   private final static int typeColumn = HistoryInfoEntityInfo.typeProperty.id;
   private final static int degreeColumn = HistoryInfoEntityInfo.degreeProperty.id;
   private final static int cropTopColumn = HistoryInfoEntityInfo.cropTopProperty.id;
   private final static int cropRightColumn = HistoryInfoEntityInfo.cropRightProperty.id;
   private final static int cropBottomColumn = HistoryInfoEntityInfo.cropBottomProperty.id;
   private final static int cropLeftColumn = HistoryInfoEntityInfo.cropLeftProperty.id;
   private final static int isFlipHColumn = HistoryInfoEntityInfo.isFlipHProperty.id;
   private final static int isFlipVColumn = HistoryInfoEntityInfo.isFlipVProperty.id;
   private final static int brightnessColumn = HistoryInfoEntityInfo.brightnessProperty.id;
   private final static int contrastColumn = HistoryInfoEntityInfo.contrastProperty.id;
   private final static int exposureColumn = HistoryInfoEntityInfo.exposureProperty.id;
   private final static int hueColumn = HistoryInfoEntityInfo.hueProperty.id;
   private final static int saturationColumn = HistoryInfoEntityInfo.saturationProperty.id;
   private final static int whiteBalanceColumn = HistoryInfoEntityInfo.whiteBalanceProperty.id;
   private final static int effectIdColumn = HistoryInfoEntityInfo.effectIdProperty.id;
   private final static int frameIdColumn = HistoryInfoEntityInfo.frameIdProperty.id;
   private final static int drawingStrColumn = HistoryInfoEntityInfo.drawingStrProperty.id;
   private final static int eraserStrColumn = HistoryInfoEntityInfo.eraserStrProperty.id;
   private final static int stickerStrColumn = HistoryInfoEntityInfo.stickerStrProperty.id;
   private final static int roundRadiusColumn = HistoryInfoEntityInfo.roundRadiusProperty.id;
   private final static int shapeTypeColumn = HistoryInfoEntityInfo.shapeTypeProperty.id;
   private final static int ratioColumn = HistoryInfoEntityInfo.ratioProperty.id;
   private final static int scaleTypeColumn = HistoryInfoEntityInfo.scaleTypeProperty.id;
   private final static int marginColumn = HistoryInfoEntityInfo.marginProperty.id;
   private final static int backgroundTypeColumn = HistoryInfoEntityInfo.backgroundTypeProperty.id;
   private final static int startPosColumn = HistoryInfoEntityInfo.startPosProperty.id;
   private final static int endPosColumn = HistoryInfoEntityInfo.endPosProperty.id;
   private final static int blurExtStrColumn = HistoryInfoEntityInfo.blurExtStrProperty.id;

   public HistoryInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
       super(tx, cursor, HistoryInfoEntityInfo.instance, boxStore);
  }

   @Override
   public long getId(HistoryInfo entity) {
       return idAccessor.getId(entity);
  }

   @Override
   public long put(HistoryInfo entity) {
       // A column id of 0 leaves the value out, so a null string is skipped and not written.
       String drawingStr = entity.drawingStr;
       int drawingStrId = drawingStr != null ? drawingStrColumn : 0;
       String eraserStr = entity.eraserStr;
       int eraserStrId = eraserStr != null ? eraserStrColumn : 0;
       String stickerStr = entity.stickerStr;
       int stickerStrId = stickerStr != null ? stickerStrColumn : 0;
       String blur_ext_str = entity.blur_ext_str;
       int blurExtStrId = blur_ext_str != null ? blurExtStrColumn : 0;
      // The first call carries flag 1 and the four strings. It opens the multi-call put, and the
      // three int/float calls after it pass flag 0 and key 0.
      collect400000(cursor, 0, 1, drawingStrId, drawingStr, eraserStrId, eraserStr,
              stickerStrId, stickerStr, blurExtStrId, blur_ext_str);
      // Each of these calls fills six integer slots and one float slot and leaves the string,
      // byte-array and double slots empty. Across all five calls, every one of the 28 columns is
      // written once.
      collect313311(cursor, 0, 0, 0, null, 0, null, 0,
              null, 0, null, typeColumn, entity.type,
              isFlipHColumn, entity.isFlipH, isFlipVColumn, entity.isFlipV,
              brightnessColumn, entity.brightness, contrastColumn, entity.contrast,
              exposureColumn, entity.exposure,degreeColumn,entity.degree, 0, 0);
      collect313311(cursor, 0, 0, 0, null, 0, null, 0,
              null, 0, null, hueColumn, entity.hue,
              saturationColumn, entity.saturation, whiteBalanceColumn, entity.whiteBalance,
              effectIdColumn, entity.effectId, frameIdColumn, entity.frameId,
              roundRadiusColumn, entity.roundRadius, cropTopColumn, entity.cropTop, 0, 0);
      collect313311(cursor, 0, 0, 0, null, 0, null, 0,
              null, 0, null, shapeTypeColumn, entity.shapeType,
              ratioColumn, entity.ratio, scaleTypeColumn, entity.scaleType,
              marginColumn, entity.margin,backgroundTypeColumn, entity.backgroundType,
              startPosColumn, entity.startPos, cropRightColumn, entity.cropRight, 0, 0);
       // The last call carries flag 2 and the entity's own index as the key, so it finishes the
       // put and returns the id. An index of 0 is handed to ObjectBox as a new object.
       long newId = collect002033(cursor, entity.index, 2, endPosColumn, entity.endPos, 0,0, cropBottomColumn, entity.cropBottom, cropLeftColumn, entity.cropLeft, 0, 0, 0, 0, 0, 0, 0, 0);
      // The id is written back, so a second put of the same object updates it and does not insert
      // a duplicate.
      entity.index = newId;
       return newId;
  }

     /**
      * ObjectBox calls createCursor to get a cursor bound to a given transaction and native cursor
      * handle.
      */
     static final class Factory implements CursorFactory<HistoryInfo> {

         @Override
         public Cursor<HistoryInfo> createCursor(Transaction tx, long cursor,
            BoxStore boxStore) {
            return new HistoryInfoCursor(tx, cursor, boxStore);
        }
    }
}
