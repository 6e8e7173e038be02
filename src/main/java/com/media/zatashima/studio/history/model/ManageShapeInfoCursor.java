/*
 * Writes ManageShapeInfo objects through ObjectBox's low-level Cursor API. put stores the single
 * string column and the id in one collect313311 call, then copies the returned id back onto the
 * entity, so the next put of the same object updates it.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ManageShapeInfoCursor extends Cursor<ManageShapeInfo> {
   private final static ManageShapeInfoEntityInfo.ManageShapeInfoIdGetter idAccessor = ManageShapeInfoEntityInfo.__ID_GETTER;
   private final static int shapeInfoStrColumn = ManageShapeInfoEntityInfo.shapeInfoStrProperty.id;

   public ManageShapeInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
       super(tx, cursor, ManageShapeInfoEntityInfo.instance, boxStore);
  }

   @Override
   public long getId(ManageShapeInfo entity) {
       return idAccessor.getId(entity);
  }

   @Override
   public long put(ManageShapeInfo entity) {
       String shapeInfoStr = entity.getShapeInfoStr();
       // Column id 0 makes the collect call skip a null string.
       int shapeInfoStrId = shapeInfoStr != null ? shapeInfoStrColumn : 0;
       // Flag 3 both opens and completes the put, so this one call returns the stored id.
       long newId = Cursor.collect313311(cursor, entity.getIndex(), 3, shapeInfoStrId, shapeInfoStr, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
      entity.setIndex(newId);
       return newId;
  }

     static final class Factory implements CursorFactory<ManageShapeInfo> {

         @Override
         public Cursor<ManageShapeInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ManageShapeInfoCursor(tx, cursor, boxStore);
        }
    }
}
