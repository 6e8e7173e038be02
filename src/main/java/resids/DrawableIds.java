/*
 * Holds three drawable resource ids in non-final static ints.
 */
package resids;

public abstract class DrawableIds {
    public static int firstId = 2131230844;
    public static int secondId = 2131230845;
    public static int thirdId = 2131230846;
}
