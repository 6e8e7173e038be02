package resids;

/**
 * Holds two view resource ids in non-final static ints.
 */
public abstract class ViewIds {
    public static int firstId = 2131362415;
    public static int secondId = 2131362416;
}
