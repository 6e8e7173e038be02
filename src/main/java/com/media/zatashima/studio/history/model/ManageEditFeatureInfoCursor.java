/*
 * Writes ManageEditFeatureInfo objects through ObjectBox's low-level Cursor API. The entity has a
 * single string column besides its id, so put stores it with one collect313311 call that both
 * opens and completes the write, and then stores the returned id back on the entity.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ManageEditFeatureInfoCursor extends Cursor<ManageEditFeatureInfo> {
   private final static ManageEditFeatureInfoEntityInfo.ManageEditFeatureInfoIdGetter idAccessor = ManageEditFeatureInfoEntityInfo.__ID_GETTER;
   private final static int featureInfoStrColumn = ManageEditFeatureInfoEntityInfo.featureInfoStrProperty.id;

   public ManageEditFeatureInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
       super(tx, cursor, ManageEditFeatureInfoEntityInfo.instance, boxStore);
  }

   @Override
   public long getId(ManageEditFeatureInfo entity) {
       return idAccessor.getId(entity);
  }

   @Override
   public long put(ManageEditFeatureInfo entity) {
       String featureInfoStr = entity.getFeatureInfoStr();
       // A null string gets column id 0, which leaves the column unwritten.
       int featureInfoStrId = featureInfoStr != null ? featureInfoStrColumn : 0;
       // Flag 3 combines the first and complete flags, so this single call does the whole put and
       // returns the id.
       long newId = Cursor.collect313311(cursor, entity.getIndex(), 3, featureInfoStrId, featureInfoStr, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
      entity.setIndex(newId);
       return newId;
  }

     static final class Factory implements CursorFactory<ManageEditFeatureInfo> {

         @Override
         public Cursor<ManageEditFeatureInfo> createCursor(Transaction tx, long cursor,
            BoxStore boxStore) {
            return new ManageEditFeatureInfoCursor(tx, cursor, boxStore);
        }
    }
}
