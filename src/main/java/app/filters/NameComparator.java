/*
 * Provides the stateless two-argument ordering that FilterFactory.buildFilterList sorts its menu
 * entries by, returning a negative, zero or positive Integer.
 */
package app.filters;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import gallery.model.OptionItem;

// Orders option items by their trimmed names, ignoring case.
final class NameComparator extends Lambda implements Function2 {
   public static final NameComparator INSTANCE = new NameComparator();

   NameComparator() {
      // Passing 2 tells Kotlin's Lambda base that this function takes two arguments.
      super(2);
   }

   public final Integer invoke(OptionItem o1, OptionItem o2) {
      return StringsKt.compareTo(StringsKt.trim(o1.getName()).toString(), StringsKt.trim(o2.getName()).toString(), true);
   }

   @Override
   public Object invoke(Object o1, Object o2) {
      return invoke((OptionItem) o1, (OptionItem) o2);
   }
}
