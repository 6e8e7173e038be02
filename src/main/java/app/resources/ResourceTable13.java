/*
 * Holds fixed integer resource ids as public static fields of an abstract class with only static
 * members. Every value is a literal, which is why the class needs no import of R, and none follows
 * changes to the generated table.
 */
package app.resources;

/**
 * Android resource identifiers.
 */
public abstract class ResourceTable13 {
    /**
     * Sorted by value, the fields form three runs with no overlap. resourceLowerA to
     * resourceLowerZ come first, then resourceA to resourceZ, then resourceLowerA0 to
     * resourceLowerL0. resourceLowerZ (2131558493) is below resourceA (2131558499).
     */
    public static int resourceA = 2131558499;
    public static int resourceB = 2131558500;
    public static int resourceC = 2131558501;
    public static int resourceD = 2131558502;
    public static int resourceE = 2131558503;
    public static int resourceF = 2131558504;
    public static int resourceG = 2131558505;
    /**
     * The values have gaps, for example resourceG at 2131558505 and resourceH at 2131558520. An
     * offset from resourceA does not give a later field, so each must be read by name.
     */
    public static int resourceH = 2131558520;
    public static int resourceI = 2131558560;
    public static int resourceJ = 2131558561;
    public static int resourceK = 2131558562;
    public static int resourceL = 2131558583;
    public static int resourceM = 2131558584;
    public static int resourceN = 2131558585;
    public static int resourceO = 2131558586;
    public static int resourceP = 2131558589;
    public static int resourceQ = 2131558590;
    public static int resourceR = 2131558591;
    public static int resourceS = 2131558594;
    public static int resourceT = 2131558595;
    public static int resourceU = 2131558599;
    public static int resourceV = 2131558600;
    public static int resourceW = 2131558601;
    public static int resourceX = 2131558602;
    public static int resourceY = 2131558603;
    public static int resourceZ = 2131558604;
    public static int resourceLowerA = 2131558436;
    public static int resourceLowerB = 2131558437;
    public static int resourceLowerC = 2131558438;
    public static int resourceLowerD = 2131558440;
    public static int resourceLowerE = 2131558446;
    public static int resourceLowerF = 2131558447;
    public static int resourceLowerG = 2131558448;
    public static int resourceLowerH = 2131558449;
    public static int resourceLowerI = 2131558450;
    public static int resourceLowerJ = 2131558467;
    public static int resourceLowerK = 2131558468;
    public static int resourceLowerL = 2131558470;
    public static int resourceLowerM = 2131558471;
    public static int resourceLowerN = 2131558472;
    public static int resourceLowerO = 2131558473;
    public static int resourceLowerP = 2131558474;
    public static int resourceLowerQ = 2131558477;
    public static int resourceLowerR = 2131558478;
    public static int resourceLowerS = 2131558479;
    public static int resourceLowerT = 2131558480;
    public static int resourceLowerU = 2131558482;
    public static int resourceLowerV = 2131558484;
    public static int resourceLowerW = 2131558486;
    public static int resourceLowerX = 2131558488;
    public static int resourceLowerY = 2131558492;
    public static int resourceLowerZ = 2131558493;
    /**
     * resourceLowerA0 (2131558605) is one above resourceZ (2131558604). From resourceLowerE0 to
     * resourceLowerF0 the value jumps from 2131558609 to 2131558627.
     */
    public static int resourceLowerA0 = 2131558605;
    public static int resourceLowerB0 = 2131558606;
    public static int resourceLowerC0 = 2131558607;
    public static int resourceLowerD0 = 2131558608;
    public static int resourceLowerE0 = 2131558609;
    public static int resourceLowerF0 = 2131558627;
    public static int resourceLowerG0 = 2131558628;
    public static int resourceLowerH0 = 2131558629;
    public static int resourceLowerI0 = 2131558630;
    public static int resourceLowerJ0 = 2131558631;
    public static int resourceLowerK0 = 2131558632;
    public static int resourceLowerL0 = 2131558633;
}
