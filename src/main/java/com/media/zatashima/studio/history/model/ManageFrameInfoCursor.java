/*
 * Writes ManageFrameInfo objects through ObjectBox's low-level Cursor API. put stores the single
 * string column and the id in one collect313311 call, then copies the id that ObjectBox returns
 * back onto the entity, so later puts of the same object update it.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ManageFrameInfoCursor extends Cursor<ManageFrameInfo> {
   private final static ManageFrameInfoEntityInfo.ManageFrameInfoIdGetter idAccessor = ManageFrameInfoEntityInfo.__ID_GETTER;
   private final static int frameInfoStrColumn = ManageFrameInfoEntityInfo.frameInfoStrProperty.id;

   public ManageFrameInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
       super(tx, cursor, ManageFrameInfoEntityInfo.instance, boxStore);
  }

   @Override
   public long getId(ManageFrameInfo entity) {
       return idAccessor.getId(entity);
  }

   @Override
   public long put(ManageFrameInfo entity) {
       String frameInfoStr = entity.getFrameInfoStr();
       // Column id 0 makes the collect call skip a null string.
       int frameInfoStrId = frameInfoStr != null ? frameInfoStrColumn : 0;
       // Flag 3 both opens and completes the put, so this one call returns the stored id.
       long newId = Cursor.collect313311(cursor, entity.getIndex(), 3, frameInfoStrId, frameInfoStr, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
      entity.setIndex(newId);
       return newId;
  }

     static final class Factory implements CursorFactory<ManageFrameInfo> {

         @Override
         public Cursor<ManageFrameInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ManageFrameInfoCursor(tx, cursor, boxStore);
        }
    }
}
