/*
 * Writes ManageInfo objects through ObjectBox's low-level Cursor API. The single string column and
 * the id go in one collect313311 call, and the id it returns is set back on the entity.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ManageInfoCursor extends Cursor<ManageInfo> {
   private final static ManageInfoEntityInfo.ManageInfoIdGetter idAccessor = ManageInfoEntityInfo.__ID_GETTER;
   private final static int effectInfoStrColumn = ManageInfoEntityInfo.effectInfoStrProperty.id;

   public ManageInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
       super(tx, cursor, ManageInfoEntityInfo.instance, boxStore);
  }

   @Override
   public long getId(ManageInfo entity) {
       return idAccessor.getId(entity);
  }

   @Override
   public long put(ManageInfo entity) {
       String effectInfoStr = entity.getEffectInfoStr();
       // Column id 0 makes the collect call skip a null string.
       int effectInfoStrId = effectInfoStr != null ? effectInfoStrColumn : 0;
       // Flag 3 opens and completes the put in this single call.
       long newId = Cursor.collect313311(cursor, entity.getIndex(), 3, effectInfoStrId, effectInfoStr, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
      entity.setIndex(newId);
       return newId;
  }

     static final class Factory implements CursorFactory<ManageInfo> {

         @Override
         public Cursor<ManageInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ManageInfoCursor(tx, cursor, boxStore);
        }
    }
}
