/*
 * Zero-argument factory given to LazyKt.lazy in FramePickerFragment. It returns
 * FrameStore.getInstance(), so the store is fetched only on first access.
 */
package app.editor;

import app.data.FrameStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FrameStoreProvider extends Lambda implements Function0 {
   public static final FrameStoreProvider INSTANCE = new FrameStoreProvider();

   FrameStoreProvider() {
      super(0);
   }

   @Override
   public final FrameStore invoke() {
      return FrameStore.getInstance();
   }
}
