/*
 * Holds string resource ids in non-final static ints, so reads see the current value rather than a
 * compile-time constant. The values come in runs of consecutive ids with gaps between the runs,
 * and the field names give only their order.
 */
package resids;

public abstract class StringIds {
    public static int firstId = 2131951889;
    public static int secondId = 2131951890;
    public static int thirdId = 2131951891;
    public static int fourthId = 2131951898;
    public static int fifthId = 2131951899;
    public static int sixthId = 2131951900;
    public static int seventhId = 2131951902;
    public static int eighthId = 2131951903;
    public static int ninthId = 2131951904;
    public static int tenthId = 2131951905;
    public static int eleventhId = 2131951906;
    public static int twelfthId = 2131951907;
    public static int thirteenthId = 2131951908;
    /**
     * A new run of consecutive ids starts here.
     */
    public static int fourteenthId = 2131951953;
    public static int fifteenthId = 2131951954;
    public static int sixteenthId = 2131951955;
    public static int seventeenthId = 2131951956;
    public static int eighteenthId = 2131951957;
    public static int nineteenthId = 2131951958;
    public static int twentiethId = 2131951959;
    public static int twentyFirstId = 2131952022;
}
