/*
 * Zero-argument factory returning a new Gson. FramePickerFragment hands its shared INSTANCE to
 * LazyKt.lazy, so Gson is built on first use.
 */
package app.editor;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FrameGsonProvider extends Lambda implements Function0 {
   public static final FrameGsonProvider INSTANCE = new FrameGsonProvider();

   FrameGsonProvider() {
      super(0);
   }

   @Override
   public final Gson invoke() {
      return new Gson();
   }
}
