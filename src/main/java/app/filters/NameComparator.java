package app.filters;

import m9.l_2;

import gallery.model.OptionItem;

// Orders option items by their trimmed names, ignoring case.
final class NameComparator extends l_2 implements l9.p_2 {
   public static final NameComparator INSTANCE = new NameComparator();

   NameComparator() {
      super(2);
   }

   public final Integer invoke(OptionItem o1, OptionItem o2) {
      return t9.d_2.d(t9.d_2.F(o1.getName()).toString(), t9.d_2.F(o2.getName()).toString(), true);
   }

   /**
    * Untyped entry point. It throws ClassCastException if either argument is not an OptionItem.
    */
   @Override
   public Object invoke(Object o1, Object o2) {
      return invoke((OptionItem) o1, (OptionItem) o2);
   }
}
