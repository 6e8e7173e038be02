/*
 * Zero-argument factory given to LazyKt.lazy in ShapePickerFragment. It returns
 * ShapeStore.getInstance(), so the store is fetched only on first access.
 */
package app.editor;

import app.data.ShapeStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShapeStoreProvider extends Lambda implements Function0 {
   public static final ShapeStoreProvider INSTANCE = new ShapeStoreProvider();

   ShapeStoreProvider() {
      super(0);
   }

   @Override
   public final ShapeStore invoke() {
      return ShapeStore.getInstance();
   }
}
