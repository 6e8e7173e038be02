/*
 * Holds one layout resource id in a non-final static int.
 */
package resids;

public abstract class LayoutIds {
    public static int firstId = 2131558559;
}
