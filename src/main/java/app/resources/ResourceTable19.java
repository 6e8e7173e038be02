/*
 * Holds string resource ids as public static fields: literal numbers first, then values read from
 * R.string when the class initializes. A field holds an id, not text, so the text comes from
 * passing it to a call such as Context.getString or TextView.setText(int). The fields are
 * non-final, so any class can reassign one.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Android resource identifiers.
 */
public abstract class ResourceTable19 {
    /**
     * Declaration order here pairs each letter with its 0 variant, but value order is different.
     * Sorted by value, the lowercase runs and the uppercase runs alternate.
     */
    public static int stringA = 2131951715;
    public static int stringA0 = 2131951921;
    public static int stringB = 2131951717;
    public static int stringB0 = 2131951922;
    public static int stringC = 2131951719;
    public static int stringC0 = 2131951923;
    public static int stringD = 2131951720;
    public static int stringD0 = 2131951925;
    public static int stringE = 2131951722;
    public static int stringE0 = 2131951927;
    public static int stringF = 2131951723;
    public static int stringF0 = 2131951928;
    public static int stringG = 2131951724;
    public static int stringG0 = 2131951930;
    public static int stringH = 2131951725;
    public static int stringH0 = 2131951931;
    public static int stringI = 2131951726;
    public static int stringI0 = 2131951933;
    public static int stringJ = 2131951729;
    public static int stringJ0 = 2131951934;
    public static int stringK = 2131951731;
    public static int stringK0 = 2131951937;
    public static int stringL = 2131951734;
    public static int stringL0 = 2131951938;
    public static int stringM = 2131951737;
    public static int stringM0 = 2131951939;
    public static int stringN = 2131951741;
    public static int stringN0 = 2131951941;
    public static int stringO = 2131951742;
    public static int stringO0 = 2131951942;
    public static int stringP = 2131951743;
    public static int stringP0 = 2131951943;
    public static int stringQ = 2131951744;
    public static int stringQ0 = 2131951946;
    public static int stringR = 2131951746;
    public static int stringR0 = 2131951947;
    public static int stringS = 2131951747;
    public static int stringS0 = 2131951950;
    public static int stringT = 2131951748;
    public static int stringT0 = 2131951952;
    public static int stringU = 2131951749;
    public static int stringU0 = 2131951960;
    public static int stringV = 2131951750;
    public static int stringV0 = 2131951961;
    public static int stringW = 2131951751;
    public static int stringW0 = 2131951963;
    public static int stringX = 2131951754;
    public static int stringX0 = 2131951965;
    public static int stringY = 2131951760;
    public static int stringY0 = 2131951970;
    /**
     * Sorted by value, the runs go stringLowerA to stringLowerZ (2131951644 to 2131951714), then
     * stringA to stringZ (2131951715 to 2131951764), then stringLowerA0 to stringLowerZ0
     * (2131951768 to 2131951920). After those come stringA0 to stringZ0 (2131951921 to 2131951973)
     * and stringLowerA1 to stringLowerZ1 (2131951974 to 2131952024). The ranges never overlap, so
     * no two literals repeat.
     */
    public static int stringZ = 2131951764;
    public static int stringZ0 = 2131951973;
    /**
     * Within the lowercase triples, each base, 0 and 1 field falls in a different run. For
     * example, stringLowerA is 2131951644, stringLowerA0 is 2131951768 and stringLowerA1 is
     * 2131951974.
     */
    public static int stringLowerA = 2131951644;
    public static int stringLowerA0 = 2131951768;
    public static int stringLowerA1 = 2131951974;
    public static int stringLowerB = 2131951645;
    public static int stringLowerB0 = 2131951770;
    public static int stringLowerB1 = 2131951976;
    public static int stringLowerC = 2131951647;
    public static int stringLowerC0 = 2131951771;
    public static int stringLowerC1 = 2131951979;
    public static int stringLowerD = 2131951649;
    public static int stringLowerD0 = 2131951773;
    public static int stringLowerD1 = 2131951981;
    public static int stringLowerE = 2131951650;
    public static int stringLowerE0 = 2131951775;
    public static int stringLowerE1 = 2131951983;
    public static int stringLowerF = 2131951651;
    public static int stringLowerF0 = 2131951778;
    public static int stringLowerF1 = 2131951984;
    public static int stringLowerG = 2131951652;
    public static int stringLowerG0 = 2131951795;
    public static int stringLowerG1 = 2131951986;
    public static int stringLowerH = 2131951653;
    public static int stringLowerH0 = 2131951796;
    public static int stringLowerH1 = 2131951987;
    public static int stringLowerI = 2131951654;
    public static int stringLowerI0 = 2131951797;
    public static int stringLowerI1 = 2131951988;
    public static int stringLowerJ = 2131951655;
    public static int stringLowerJ0 = 2131951798;
    public static int stringLowerJ1 = 2131951989;
    public static int stringLowerK = 2131951656;
    public static int stringLowerK0 = 2131951821;
    public static int stringLowerK1 = 2131951990;
    public static int stringLowerL = 2131951657;
    public static int stringLowerL0 = 2131951822;
    public static int stringLowerL1 = 2131951991;
    public static int stringLowerM = 2131951658;
    public static int stringLowerM0 = 2131951824;
    public static int stringLowerM1 = 2131951994;
    public static int stringLowerN = 2131951660;
    public static int stringLowerN0 = 2131951825;
    public static int stringLowerN1 = 2131952001;
    public static int stringLowerO = 2131951667;
    public static int stringLowerO0 = 2131951888;
    public static int stringLowerO1 = 2131952005;
    public static int stringLowerP = 2131951676;
    public static int stringLowerP0 = 2131951892;
    public static int stringLowerP1 = 2131952007;
    public static int stringLowerQ = 2131951677;
    public static int stringLowerQ0 = 2131951893;
    public static int stringLowerQ1 = 2131952011;
    public static int stringLowerR = 2131951682;
    public static int stringLowerR0 = 2131951894;
    public static int stringLowerR1 = 2131952012;
    public static int stringLowerS = 2131951683;
    public static int stringLowerS0 = 2131951895;
    public static int stringLowerS1 = 2131952013;
    public static int stringLowerT = 2131951702;
    public static int stringLowerT0 = 2131951896;
    public static int stringLowerT1 = 2131952014;
    public static int stringLowerU = 2131951706;
    public static int stringLowerU0 = 2131951909;
    public static int stringLowerU1 = 2131952015;
    public static int stringLowerV = 2131951707;
    public static int stringLowerV0 = 2131951910;
    public static int stringLowerV1 = 2131952018;
    public static int stringLowerW = 2131951711;
    public static int stringLowerW0 = 2131951911;
    public static int stringLowerW1 = 2131952020;
    public static int stringLowerX = 2131951712;
    public static int stringLowerX0 = 2131951912;
    public static int stringLowerX1 = 2131952021;
    public static int stringLowerY = 2131951713;
    public static int stringLowerY0 = 2131951914;
    public static int stringLowerY1 = 2131952023;
    public static int stringLowerZ = 2131951714;
    public static int stringLowerZ0 = 2131951920;
    public static int stringLowerZ1 = 2131952024;

    /**
     * From here, values follow the generated R.string class. If a string resource is removed, the
     * matching line stops compiling.
     */
    public static int defaultMessage = R.string.defaultMessage;
    public static int failureMessage = R.string.failureMessage;
    public static int progress_label = R.string.progress_label;
    public static int processing_message = R.string.processing_message;
    public static int export_error = R.string.export_error;
    public static int saved_in_folder = R.string.saved_in_folder;
    /**
     * allGifs, allImages, linkPrefix, linkText, saveFailed and encodeFailed use camelCase names
     * for snake_case resources such as all_gifs. A search of the string resources for the field
     * name does not find them.
     */
    public static int allGifs = R.string.all_gifs;
    public static int allImages = R.string.all_images;
    public static int linkPrefix = R.string.link_prefix;
    public static int linkText = R.string.link_text;
    public static int saveFailed = R.string.save_failed;
    /**
     * savedIn reads R.string.saved_in_folder, the same entry as saved_in_folder six lines up, so
     * both names hold one value.
     */
    public static int savedIn = R.string.saved_in_folder;
    public static int encodeFailed = R.string.encode_failed;

}
