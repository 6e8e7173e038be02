/*
 * Holds view ids as public static int fields, so Java code elsewhere can refer to views by these
 * names. The class is abstract and has only static fields, so it is read statically and never
 * instantiated. The first block assigns literal numbers. The rest copies values from the generated
 * R.id class, some of them under more than one name. Every field is non-final, so any class can
 * reassign one, and every later reader sees the new value. For the same reason no field can be a
 * switch case label, which needs a constant expression.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Android resource identifiers.
 */
public abstract class IdResources {
    /**
     * The literal block starts here. These numbers are fixed in source and do not follow the
     * generated R class, so if that class is regenerated with other numbering, these fields keep
     * the values written here. Across the uppercase series, from idA down to idM6, each field's
     * value is higher than the one before it.
     */
    public static int idA = 2131361914;
    public static int idB = 2131361915;
    public static int idC = 2131361916;
    public static int idD = 2131361917;
    public static int idE = 2131361918;
    public static int idF = 2131361919;
    public static int idG = 2131361920;
    public static int idH = 2131361921;
    public static int idI = 2131361922;
    public static int idJ = 2131361923;
    public static int idK = 2131361924;
    public static int idL = 2131361925;
    /**
     * The values are not contiguous: idL is 2131361925 but idM is 2131361931. Adding an offset to
     * idA therefore does not give a later field, so each id has to be read by its own name.
     */
    public static int idM = 2131361931;
    public static int idN = 2131361932;
    public static int idO = 2131361933;
    public static int idP = 2131361934;
    public static int idQ = 2131361935;
    public static int idR = 2131361936;
    public static int idS = 2131361937;
    public static int idT = 2131361938;
    public static int idU = 2131361939;
    public static int idV = 2131361940;
    public static int idW = 2131361943;
    public static int idX = 2131361944;
    public static int idY = 2131361945;
    public static int idZ = 2131361946;
    /**
     * idA0 (2131361978) comes after a gap. The lowercase run idLowerA0 to idLowerZ0 (2131361947 to
     * 2131361977) sits between idZ (2131361946) and idA0, so the uppercase and lowercase series
     * interleave by value.
     */
    public static int idA0 = 2131361978;
    public static int idB0 = 2131361979;
    public static int idC0 = 2131361980;
    public static int idD0 = 2131361981;
    public static int idE0 = 2131361982;
    public static int idF0 = 2131361983;
    public static int idG0 = 2131361984;
    public static int idH0 = 2131361985;
    public static int idI0 = 2131361986;
    public static int idJ0 = 2131361987;
    public static int idK0 = 2131361988;
    public static int idL0 = 2131361989;
    public static int idM0 = 2131361990;
    public static int idN0 = 2131361991;
    public static int idO0 = 2131361992;
    public static int idP0 = 2131361993;
    public static int idQ0 = 2131361994;
    public static int idR0 = 2131361995;
    public static int idS0 = 2131361996;
    public static int idT0 = 2131361997;
    /**
     * Another jump comes here: idT0 is 2131361997 and idU0 is 2131362007. That range belongs to
     * neither lettered series in this class.
     */
    public static int idU0 = 2131362007;
    public static int idV0 = 2131362008;
    public static int idW0 = 2131362009;
    public static int idX0 = 2131362010;
    public static int idY0 = 2131362011;
    public static int idZ0 = 2131362012;
    /**
     * idA1 is 2131362073, exactly one above idLowerZ1 (2131362072). The lowercase A1 to Z1 run
     * fills the range between idZ0 (2131362012) and idA1.
     */
    public static int idA1 = 2131362073;
    public static int idB1 = 2131362074;
    public static int idC1 = 2131362075;
    public static int idD1 = 2131362076;
    public static int idE1 = 2131362077;
    public static int idF1 = 2131362078;
    public static int idG1 = 2131362079;
    public static int idH1 = 2131362080;
    public static int idI1 = 2131362081;
    public static int idJ1 = 2131362082;
    public static int idK1 = 2131362083;
    public static int idL1 = 2131362084;
    public static int idM1 = 2131362085;
    public static int idN1 = 2131362086;
    public static int idO1 = 2131362087;
    public static int idP1 = 2131362088;
    public static int idQ1 = 2131362089;
    public static int idR1 = 2131362090;
    /**
     * From idS1 on, the steps widen: 2131362096, 2131362101 up to 2131362105, then 2131362107 and
     * 2131362115. Neighbouring names do not mean neighbouring values.
     */
    public static int idS1 = 2131362096;
    public static int idT1 = 2131362101;
    public static int idU1 = 2131362102;
    public static int idV1 = 2131362103;
    public static int idW1 = 2131362104;
    public static int idX1 = 2131362105;
    public static int idY1 = 2131362107;
    public static int idZ1 = 2131362115;
    /**
     * idA2 (2131362184) sits above the lowercase A2 to Z2 run (2131362117 to 2131362178). That run
     * in turn starts above idZ1 (2131362115), so the alternation of lowercase and uppercase ranges
     * continues.
     */
    public static int idA2 = 2131362184;
    public static int idB2 = 2131362186;
    public static int idC2 = 2131362187;
    public static int idD2 = 2131362188;
    public static int idE2 = 2131362190;
    public static int idF2 = 2131362191;
    public static int idG2 = 2131362197;
    public static int idH2 = 2131362206;
    public static int idI2 = 2131362208;
    public static int idJ2 = 2131362210;
    public static int idK2 = 2131362211;
    public static int idL2 = 2131362212;
    public static int idM2 = 2131362214;
    public static int idN2 = 2131362215;
    public static int idO2 = 2131362220;
    public static int idP2 = 2131362222;
    public static int idQ2 = 2131362223;
    public static int idR2 = 2131362228;
    public static int idS2 = 2131362229;
    public static int idT2 = 2131362230;
    public static int idU2 = 2131362231;
    public static int idV2 = 2131362232;
    public static int idW2 = 2131362233;
    public static int idX2 = 2131362234;
    public static int idY2 = 2131362235;
    public static int idZ2 = 2131362236;
    /**
     * idA3 (2131362271) is one above idLowerZ3 (2131362270), and idA4 (2131362483) is likewise one
     * above idLowerZ4 (2131362482).
     */
    public static int idA3 = 2131362271;
    public static int idB3 = 2131362272;
    public static int idC3 = 2131362273;
    public static int idD3 = 2131362274;
    public static int idE3 = 2131362275;
    public static int idF3 = 2131362276;
    public static int idG3 = 2131362277;
    public static int idH3 = 2131362278;
    public static int idI3 = 2131362282;
    public static int idJ3 = 2131362289;
    public static int idK3 = 2131362290;
    public static int idL3 = 2131362291;
    public static int idM3 = 2131362304;
    public static int idN3 = 2131362308;
    public static int idO3 = 2131362309;
    public static int idP3 = 2131362318;
    public static int idQ3 = 2131362319;
    public static int idR3 = 2131362321;
    public static int idS3 = 2131362322;
    public static int idT3 = 2131362325;
    public static int idU3 = 2131362326;
    public static int idV3 = 2131362327;
    public static int idW3 = 2131362355;
    public static int idX3 = 2131362357;
    public static int idY3 = 2131362367;
    public static int idZ3 = 2131362391;
    public static int idA4 = 2131362483;
    public static int idB4 = 2131362484;
    public static int idC4 = 2131362485;
    public static int idD4 = 2131362486;
    public static int idE4 = 2131362492;
    public static int idF4 = 2131362493;
    public static int idG4 = 2131362494;
    public static int idH4 = 2131362495;
    public static int idI4 = 2131362496;
    public static int idJ4 = 2131362497;
    public static int idK4 = 2131362498;
    public static int idL4 = 2131362499;
    public static int idM4 = 2131362500;
    public static int idN4 = 2131362502;
    public static int idO4 = 2131362503;
    public static int idP4 = 2131362504;
    public static int idQ4 = 2131362505;
    public static int idR4 = 2131362507;
    public static int idS4 = 2131362508;
    public static int idT4 = 2131362511;
    public static int idU4 = 2131362513;
    public static int idV4 = 2131362515;
    public static int idW4 = 2131362516;
    public static int idX4 = 2131362517;
    public static int idY4 = 2131362518;
    public static int idZ4 = 2131362522;
    /**
     * idA5 (2131362596) starts above the end of the lowercase A5 to Z5 run (2131362590). Within
     * this group, idX5 to idY5 jumps by four and idY5 to idZ5 by four again.
     */
    public static int idA5 = 2131362596;
    public static int idB5 = 2131362597;
    public static int idC5 = 2131362598;
    public static int idD5 = 2131362599;
    public static int idE5 = 2131362600;
    public static int idF5 = 2131362605;
    public static int idG5 = 2131362606;
    public static int idH5 = 2131362607;
    public static int idI5 = 2131362608;
    public static int idJ5 = 2131362623;
    public static int idK5 = 2131362626;
    public static int idL5 = 2131362631;
    public static int idM5 = 2131362632;
    public static int idN5 = 2131362633;
    public static int idO5 = 2131362634;
    public static int idP5 = 2131362635;
    public static int idQ5 = 2131362636;
    public static int idR5 = 2131362638;
    public static int idS5 = 2131362639;
    public static int idT5 = 2131362640;
    public static int idU5 = 2131362641;
    public static int idV5 = 2131362642;
    public static int idW5 = 2131362643;
    public static int idX5 = 2131362644;
    public static int idY5 = 2131362648;
    public static int idZ5 = 2131362652;
    /**
     * idA6 to idM6 (2131362737 to 2131362767) are the largest literals in the class. idH6 to idI6
     * skips from 2131362750 to 2131362763.
     */
    public static int idA6 = 2131362737;
    public static int idB6 = 2131362738;
    public static int idC6 = 2131362739;
    public static int idD6 = 2131362740;
    public static int idE6 = 2131362741;
    public static int idF6 = 2131362742;
    public static int idG6 = 2131362744;
    public static int idH6 = 2131362750;
    public static int idI6 = 2131362763;
    public static int idJ6 = 2131362764;
    public static int idK6 = 2131362765;
    public static int idL6 = 2131362766;
    public static int idM6 = 2131362767;
    /**
     * The lowercase series starts at 2131361796, the smallest literal here, and rises with each
     * field in declaration order. idLowerZ (2131361913) is one below idA. Taken together, the
     * lowercase and uppercase series cover alternating ranges that never overlap, so no two
     * literal fields in the class hold the same number.
     */
    public static int idLowerA = 2131361796;
    public static int idLowerB = 2131361798;
    public static int idLowerC = 2131361848;
    public static int idLowerD = 2131361852;
    public static int idLowerE = 2131361859;
    public static int idLowerF = 2131361862;
    public static int idLowerG = 2131361863;
    public static int idLowerH = 2131361871;
    public static int idLowerI = 2131361872;
    public static int idLowerJ = 2131361873;
    public static int idLowerK = 2131361874;
    public static int idLowerL = 2131361876;
    public static int idLowerM = 2131361877;
    public static int idLowerN = 2131361880;
    public static int idLowerO = 2131361881;
    public static int idLowerP = 2131361883;
    public static int idLowerQ = 2131361884;
    public static int idLowerR = 2131361885;
    public static int idLowerS = 2131361886;
    public static int idLowerT = 2131361887;
    public static int idLowerU = 2131361888;
    public static int idLowerV = 2131361889;
    public static int idLowerW = 2131361896;
    public static int idLowerX = 2131361903;
    public static int idLowerY = 2131361912;
    public static int idLowerZ = 2131361913;
    /**
     * idLowerA0 to idLowerZ0 (2131361947 to 2131361977) fill the range between idZ and idA0.
     * Within it, idLowerF0 to idLowerG0 jumps by five.
     */
    public static int idLowerA0 = 2131361947;
    public static int idLowerB0 = 2131361948;
    public static int idLowerC0 = 2131361949;
    public static int idLowerD0 = 2131361950;
    public static int idLowerE0 = 2131361951;
    public static int idLowerF0 = 2131361952;
    public static int idLowerG0 = 2131361957;
    public static int idLowerH0 = 2131361958;
    public static int idLowerI0 = 2131361959;
    public static int idLowerJ0 = 2131361960;
    public static int idLowerK0 = 2131361961;
    public static int idLowerL0 = 2131361963;
    public static int idLowerM0 = 2131361964;
    public static int idLowerN0 = 2131361965;
    public static int idLowerO0 = 2131361966;
    public static int idLowerP0 = 2131361967;
    public static int idLowerQ0 = 2131361968;
    public static int idLowerR0 = 2131361969;
    public static int idLowerS0 = 2131361970;
    public static int idLowerT0 = 2131361971;
    public static int idLowerU0 = 2131361972;
    public static int idLowerV0 = 2131361973;
    public static int idLowerW0 = 2131361974;
    public static int idLowerX0 = 2131361975;
    public static int idLowerY0 = 2131361976;
    public static int idLowerZ0 = 2131361977;
    /**
     * idLowerA1 (2131362013) is one above idZ0 (2131362012). This run ends at idLowerZ1
     * (2131362072), just below idA1.
     */
    public static int idLowerA1 = 2131362013;
    public static int idLowerB1 = 2131362014;
    public static int idLowerC1 = 2131362015;
    public static int idLowerD1 = 2131362019;
    public static int idLowerE1 = 2131362029;
    public static int idLowerF1 = 2131362031;
    public static int idLowerG1 = 2131362035;
    public static int idLowerH1 = 2131362036;
    public static int idLowerI1 = 2131362043;
    public static int idLowerJ1 = 2131362044;
    public static int idLowerK1 = 2131362046;
    public static int idLowerL1 = 2131362047;
    public static int idLowerM1 = 2131362048;
    public static int idLowerN1 = 2131362049;
    public static int idLowerO1 = 2131362050;
    public static int idLowerP1 = 2131362051;
    public static int idLowerQ1 = 2131362052;
    public static int idLowerR1 = 2131362060;
    public static int idLowerS1 = 2131362061;
    public static int idLowerT1 = 2131362062;
    public static int idLowerU1 = 2131362065;
    public static int idLowerV1 = 2131362066;
    public static int idLowerW1 = 2131362069;
    public static int idLowerX1 = 2131362070;
    public static int idLowerY1 = 2131362071;
    public static int idLowerZ1 = 2131362072;
    /**
     * idLowerA2 (2131362117) sits above idZ1 (2131362115), and idLowerZ2 (2131362178) sits below
     * idA2 (2131362184).
     */
    public static int idLowerA2 = 2131362117;
    public static int idLowerB2 = 2131362125;
    public static int idLowerC2 = 2131362131;
    public static int idLowerD2 = 2131362132;
    public static int idLowerE2 = 2131362133;
    public static int idLowerF2 = 2131362142;
    public static int idLowerG2 = 2131362143;
    public static int idLowerH2 = 2131362145;
    public static int idLowerI2 = 2131362151;
    public static int idLowerJ2 = 2131362154;
    public static int idLowerK2 = 2131362155;
    public static int idLowerL2 = 2131362156;
    public static int idLowerM2 = 2131362157;
    public static int idLowerN2 = 2131362158;
    public static int idLowerO2 = 2131362159;
    public static int idLowerP2 = 2131362162;
    public static int idLowerQ2 = 2131362163;
    public static int idLowerR2 = 2131362164;
    public static int idLowerS2 = 2131362165;
    public static int idLowerT2 = 2131362168;
    public static int idLowerU2 = 2131362171;
    public static int idLowerV2 = 2131362174;
    public static int idLowerW2 = 2131362175;
    public static int idLowerX2 = 2131362176;
    public static int idLowerY2 = 2131362177;
    public static int idLowerZ2 = 2131362178;
    /**
     * idLowerA3 (2131362237) is one above idZ2 (2131362236). The run ends at idLowerZ3
     * (2131362270), one below idA3.
     */
    public static int idLowerA3 = 2131362237;
    public static int idLowerB3 = 2131362238;
    public static int idLowerC3 = 2131362239;
    public static int idLowerD3 = 2131362240;
    public static int idLowerE3 = 2131362241;
    public static int idLowerF3 = 2131362242;
    public static int idLowerG3 = 2131362243;
    public static int idLowerH3 = 2131362247;
    public static int idLowerI3 = 2131362248;
    public static int idLowerJ3 = 2131362249;
    public static int idLowerK3 = 2131362251;
    public static int idLowerL3 = 2131362254;
    public static int idLowerM3 = 2131362255;
    public static int idLowerN3 = 2131362256;
    public static int idLowerO3 = 2131362259;
    public static int idLowerP3 = 2131362260;
    public static int idLowerQ3 = 2131362261;
    public static int idLowerR3 = 2131362262;
    public static int idLowerS3 = 2131362263;
    public static int idLowerT3 = 2131362264;
    public static int idLowerU3 = 2131362265;
    public static int idLowerV3 = 2131362266;
    public static int idLowerW3 = 2131362267;
    public static int idLowerX3 = 2131362268;
    public static int idLowerY3 = 2131362269;
    public static int idLowerZ3 = 2131362270;
    /**
     * idLowerA4 (2131362403) opens a run that ends at idLowerZ4 (2131362482), one below idA4. Gaps
     * inside it, such as idLowerC4 to idLowerD4 (2131362407 to 2131362418), are wider than in
     * earlier runs.
     */
    public static int idLowerA4 = 2131362403;
    public static int idLowerB4 = 2131362404;
    public static int idLowerC4 = 2131362407;
    public static int idLowerD4 = 2131362418;
    public static int idLowerE4 = 2131362436;
    public static int idLowerF4 = 2131362442;
    public static int idLowerG4 = 2131362443;
    public static int idLowerH4 = 2131362444;
    public static int idLowerI4 = 2131362452;
    public static int idLowerJ4 = 2131362455;
    public static int idLowerK4 = 2131362456;
    public static int idLowerL4 = 2131362457;
    public static int idLowerM4 = 2131362459;
    public static int idLowerN4 = 2131362460;
    public static int idLowerO4 = 2131362461;
    public static int idLowerP4 = 2131362462;
    public static int idLowerQ4 = 2131362473;
    public static int idLowerR4 = 2131362474;
    public static int idLowerS4 = 2131362475;
    public static int idLowerT4 = 2131362476;
    public static int idLowerU4 = 2131362477;
    public static int idLowerV4 = 2131362478;
    public static int idLowerW4 = 2131362479;
    public static int idLowerX4 = 2131362480;
    public static int idLowerY4 = 2131362481;
    public static int idLowerZ4 = 2131362482;
    /**
     * idLowerA5 (2131362523) is one above idZ4 (2131362522), and idLowerZ5 (2131362590) lies below
     * idA5 (2131362596).
     */
    public static int idLowerA5 = 2131362523;
    public static int idLowerB5 = 2131362524;
    public static int idLowerC5 = 2131362525;
    public static int idLowerD5 = 2131362526;
    public static int idLowerE5 = 2131362527;
    public static int idLowerF5 = 2131362532;
    public static int idLowerG5 = 2131362533;
    public static int idLowerH5 = 2131362536;
    public static int idLowerI5 = 2131362539;
    public static int idLowerJ5 = 2131362546;
    public static int idLowerK5 = 2131362558;
    public static int idLowerL5 = 2131362559;
    public static int idLowerM5 = 2131362560;
    public static int idLowerN5 = 2131362561;
    public static int idLowerO5 = 2131362562;
    public static int idLowerP5 = 2131362563;
    public static int idLowerQ5 = 2131362564;
    public static int idLowerR5 = 2131362565;
    public static int idLowerS5 = 2131362568;
    public static int idLowerT5 = 2131362570;
    public static int idLowerU5 = 2131362572;
    public static int idLowerV5 = 2131362575;
    public static int idLowerW5 = 2131362576;
    public static int idLowerX5 = 2131362585;
    public static int idLowerY5 = 2131362586;
    public static int idLowerZ5 = 2131362590;
    /**
     * idLowerA6 (2131362666) sits above idZ5 (2131362652), and idLowerZ6 (2131362733) lies below
     * idA6 (2131362737). This is the last lowercase run.
     */
    public static int idLowerA6 = 2131362666;
    public static int idLowerB6 = 2131362674;
    public static int idLowerC6 = 2131362675;
    public static int idLowerD6 = 2131362676;
    public static int idLowerE6 = 2131362677;
    public static int idLowerF6 = 2131362678;
    public static int idLowerG6 = 2131362680;
    public static int idLowerH6 = 2131362681;
    public static int idLowerI6 = 2131362685;
    public static int idLowerJ6 = 2131362686;
    public static int idLowerK6 = 2131362687;
    public static int idLowerL6 = 2131362688;
    public static int idLowerM6 = 2131362689;
    public static int idLowerN6 = 2131362690;
    public static int idLowerO6 = 2131362691;
    public static int idLowerP6 = 2131362692;
    public static int idLowerQ6 = 2131362694;
    public static int idLowerR6 = 2131362695;
    public static int idLowerS6 = 2131362702;
    public static int idLowerT6 = 2131362704;
    public static int idLowerU6 = 2131362709;
    public static int idLowerV6 = 2131362712;
    public static int idLowerW6 = 2131362713;
    public static int idLowerX6 = 2131362714;
    public static int idLowerY6 = 2131362728;
    public static int idLowerZ6 = 2131362733;

    /**
     * From here on, every value is read from R.id when the class initializes, so it tracks the
     * generated resource table rather than a fixed number. If no resource declares an id any
     * longer, R.id loses that field and this class stops compiling.
     */
    public static int iconView = R.id.iconView;
    public static int titleView = R.id.titleView;
    public static int pageContainer = R.id.pageContainer;

    /**
     * The names in this stretch match their R.id names one for one, so each field is a plain
     * second name for the generated value.
     */
    public static int compressionSeekBar = R.id.compressionSeekBar;
    public static int compressionValue = R.id.compressionValue;
    public static int decreaseButton = R.id.decreaseButton;
    public static int durationValue = R.id.durationValue;
    public static int fileSizeValue = R.id.fileSizeValue;
    public static int formatGroup = R.id.formatGroup;
    public static int fpsValue = R.id.fpsValue;
    public static int frameRateWheel = R.id.frameRateWheel;
    public static int gifButton = R.id.gifButton;
    public static int increaseButton = R.id.increaseButton;
    public static int jpegInfo = R.id.jpegInfo;
    public static int loopButton = R.id.loopButton;
    public static int mp4Button = R.id.mp4Button;
    public static int optimize0 = R.id.optimize0;
    public static int optimize1 = R.id.optimize1;
    public static int optimize10 = R.id.optimize10;
    public static int optimize15 = R.id.optimize15;
    public static int optimize20 = R.id.optimize20;
    public static int optimize5 = R.id.optimize5;
    public static int optimizeGroup = R.id.optimizeGroup;
    public static int optimizeInfo = R.id.optimizeInfo;
    public static int optimizeLabel = R.id.optimizeLabel;
    public static int optionCheck = R.id.optionCheck;
    public static int optionInfo = R.id.optionInfo;
    public static int primaryFormatButton = R.id.primaryFormatButton;
    public static int quality100 = R.id.quality100;
    public static int quality50 = R.id.quality50;
    public static int quality65 = R.id.quality65;
    public static int quality75 = R.id.quality75;
    public static int quality85 = R.id.quality85;
    public static int qualityGroup = R.id.qualityGroup;
    public static int qualityInfo = R.id.qualityInfo;
    public static int resolutionValue = R.id.resolutionValue;
    public static int scaleSeekBar = R.id.scaleSeekBar;
    public static int secondaryFormatButton = R.id.secondaryFormatButton;
    /**
     * firstLabel through fourthLabel are read again under share-sheet and sort-sheet names a few
     * lines down. Changing which R.id entry these four read also changes those seven aliases.
     */
    public static int firstLabel = R.id.firstLabel;
    public static int secondLabel = R.id.secondLabel;
    public static int thirdLabel = R.id.thirdLabel;
    public static int fourthLabel = R.id.fourthLabel;
    public static int firstStat = R.id.firstStat;
    public static int secondStat = R.id.secondStat;
    public static int thirdStat = R.id.thirdStat;
    public static int fourthStat = R.id.fourthStat;
    public static int title = R.id.title;
    public static int message = R.id.message;
    public static int hideCheck = R.id.hideCheck;
    public static int premiumButton = R.id.premiumButton;
    public static int watchAdButton = R.id.watchAdButton;
    public static int name = R.id.name;
    public static int size = R.id.size;
    public static int resolution = R.id.resolution;
    public static int orientation = R.id.orientation;
    public static int dateTaken = R.id.dateTaken;
    public static int date = R.id.date;
    public static int location = R.id.location;
    public static int frames = R.id.frames;
    public static int duration = R.id.duration;
    public static int closeButton = R.id.closeButton;
    public static int titleText = R.id.titleText;
    public static int messageText = R.id.messageText;
    public static int cancelButton = R.id.cancelButton;
    public static int loadingBar = R.id.loadingBar;
    public static int loadingTitle = R.id.loadingTitle;
    public static int loadingMessage = R.id.loadingMessage;
    // The share and sort sheets give their four rows the label ids, so these names share them.
    public static int compressOption = R.id.firstLabel;
    /**
     * Because the rows share ids, videoOption and idSortTimeDesc hold one value. The same holds
     * for externalOption and idSortNameAsc, and for resizeOption and idSortNameDesc. A handler
     * that tests a view id against both groups cannot tell the two sheets apart by id alone.
     */
    public static int videoOption = R.id.secondLabel;
    public static int externalOption = R.id.thirdLabel;
    public static int resizeOption = R.id.fourthLabel;
    /**
     * The sort names begin at secondLabel, so R.id.firstLabel has no sort alias. It is reached
     * only as firstLabel and compressOption.
     */
    public static int idSortTimeDesc = R.id.secondLabel;
    public static int idSortNameAsc = R.id.thirdLabel;
    public static int idSortNameDesc = R.id.fourthLabel;

    public static int toolbar = R.id.toolbar;
    public static int topShadow = R.id.topShadow;
    public static int homeMainLayout = R.id.homeMainLayout;
    /**
     * The six homeXItemView fields and the six homeXFrame fields read R.id entries whose names
     * differ from the field names. For example, homeFirstItemView reads home_gallery while
     * homeFirstFrame reads home_gallery_alt, two separate entries. Searching the layouts for the
     * field name does not find the view.
     */
    public static int homeFirstItemView = R.id.home_gallery;
    public static int homeSecondItemView = R.id.home_camera;
    public static int homeThirdItemView = R.id.home_capture;
    public static int homeFourthItemView = R.id.home_open;
    public static int homeFifthItemView = R.id.home_video;
    public static int homeSixthItemView = R.id.home_preview;
    public static int homeFirstFrame = R.id.home_gallery_alt;
    public static int homeSecondFrame = R.id.home_convert;
    public static int homeThirdFrame = R.id.home_preview_alt;
    public static int homeFourthFrame = R.id.home_capture_multi;
    public static int homeFifthFrame = R.id.home_settings;
    public static int homeSixthFrame = R.id.home_privacy;
    /**
     * Unlike the item and frame fields above, the six homeXTitle fields read R.id entries with the
     * same names as the fields.
     */
    public static int homeFirstTitle = R.id.homeFirstTitle;
    public static int homeSecondTitle = R.id.homeSecondTitle;
    public static int homeThirdTitle = R.id.homeThirdTitle;
    public static int homeFourthTitle = R.id.homeFourthTitle;
    public static int homeFifthTitle = R.id.homeFifthTitle;
    public static int homeSixthTitle = R.id.homeSixthTitle;
    public static int bannerContainer = R.id.bannerContainer;

    /**
     * The snake_case names below read their own R.id entries, separate from the camelCase ones
     * with similar names. banner_container is not bannerContainer, close_button is not
     * closeButton, and delete is not deleteButton. A lookup with one does not find a view that
     * carries the other.
     */
    public static int banner_container = R.id.banner_container;
    public static int bottom_bar = R.id.bottom_bar;
    public static int close_button = R.id.close_button;
    public static int delete = R.id.delete;
    public static int dimension_text = R.id.dimension_text;
    public static int duration_text = R.id.duration_text;
    public static int frame_count_text = R.id.frame_count_text;
    public static int frame_index_text = R.id.frame_index_text;
    public static int frame_seek_bar = R.id.frame_seek_bar;
    public static int frames_text = R.id.frames_text;
    /**
     * gif_view and the later gifView read two different R.id entries, so they hold different
     * values.
     */
    public static int gif_view = R.id.gif_view;
    public static int header = R.id.header;
    public static int info = R.id.info;
    public static int info_body = R.id.info_body;
    public static int location_text = R.id.location_text;
    public static int loop_container = R.id.loop_container;
    public static int mute = R.id.mute;
    public static int name_text = R.id.name_text;
    public static int open = R.id.open;
    /**
     * play_button and frame_seek_bar are separate from playButton and frameSeekBar further down.
     * Those two camelCase names are each shared with an id-prefixed alias in the my GIFs group.
     */
    public static int play_button = R.id.play_button;
    public static int secondary_panel = R.id.secondary_panel;
    public static int secondary_panel_divider = R.id.secondary_panel_divider;
    public static int seek_container = R.id.seek_container;
    public static int share = R.id.share;
    public static int size_text = R.id.size_text;
    public static int speed = R.id.speed;
    public static int trim = R.id.trim;
    public static int adFrame = R.id.adFrame;
    public static int bottomPanel = R.id.bottomPanel;
    public static int counterText = R.id.counterText;
    /**
     * deleteButton is read again as idDeleteButton, so both names hold one value.
     */
    public static int deleteButton = R.id.deleteButton;
    public static int dimensionText = R.id.dimensionText;
    public static int nameText = R.id.nameText;
    public static int openButton = R.id.openButton;
    public static int pathText = R.id.pathText;
    public static int shareButton = R.id.shareButton;
    public static int sizeText = R.id.sizeText;
    public static int thumbnailList = R.id.thumbnailList;
    public static int topPanel = R.id.topPanel;
    public static int photoImage = R.id.photoImage;
    public static int backButton = R.id.backButton;
    public static int doneButton = R.id.doneButton;
    public static int pickMoreButton = R.id.pickMoreButton;
    public static int folderSpinner = R.id.folderSpinner;
    /**
     * emptyView and idEmptyView both read R.id.emptyView.
     */
    public static int emptyView = R.id.emptyView;
    public static int contentArea = R.id.contentArea;
    public static int zoomInView = R.id.zoomInView;
    public static int zoomImage = R.id.zoomImage;
    public static int infoButton = R.id.infoButton;
    public static int sortButton = R.id.sortButton;
    public static int zoomToolbar = R.id.zoomToolbar;
    public static int appBar = R.id.appBar;
    public static int selectButton = R.id.selectButton;
    public static int confirmButton = R.id.confirmButton;
    public static int limitedAccessText = R.id.limitedAccessText;
    public static int recyclerView = R.id.recyclerView;
    /**
     * thumbnail, thumbnailImage and cellImage all read R.id.thumbnail, so the three names hold one
     * value. In a given layout, a lookup with any of them returns the same view.
     */
    public static int thumbnail = R.id.thumbnail;
    public static int adContainer = R.id.adContainer;
    /**
     * headerTitle, expandArrow and indicator are read again further down as idHeaderTitle,
     * idHeaderArrow and idMark.
     */
    public static int headerTitle = R.id.headerTitle;
    public static int expandArrow = R.id.expandArrow;
    public static int indicator = R.id.indicator;
    /**
     * thumbnailImage reads R.id.thumbnail, as thumbnail does five lines up, rather than an entry
     * of its own.
     */
    public static int thumbnailImage = R.id.thumbnail;
    public static int removeButton = R.id.removeButton;
    public static int moreButton = R.id.moreButton;
    public static int subtitleText = R.id.subtitleText;
    /**
     * idRequestPermissionButton and idRequestStorageButton read R.id.primaryText and
     * R.id.secondaryText, the same values as primaryText and secondaryText further down. Whatever
     * view carries those text ids is what these names find.
     */
    public static int idRequestPermissionButton = R.id.primaryText;
    public static int idRequestStorageButton = R.id.secondaryText;

    public static int bannerFrame = R.id.bannerFrame;
    public static int close = R.id.close;
    public static int contentPanel = R.id.contentPanel;
    public static int dimension = R.id.dimension;
    public static int edit = R.id.edit;
    public static int extraPanel = R.id.extraPanel;
    public static int imageView = R.id.imageView;
    public static int import_type = R.id.import_type;
    public static int monetize = R.id.monetize;
    public static int path = R.id.path;

    public static int clearButton = R.id.clearButton;
    public static int previewContainer = R.id.previewContainer;
    /**
     * zoomView and idZoomView in the my GIFs group share R.id.zoomView.
     */
    public static int zoomView = R.id.zoomView;
    public static int fullImageLayer = R.id.fullImageLayer;
    public static int layoutButton = R.id.layoutButton;
    public static int selectAllCheckBox = R.id.selectAllCheckBox;
    /**
     * exportButton and idExportButton share one value.
     */
    public static int exportButton = R.id.exportButton;
    public static int indexLabel = R.id.indexLabel;
    /**
     * checkMark reads R.id.check, as check and idCheck further down also do. All three hold one
     * value.
     */
    public static int checkMark = R.id.check;
    /**
     * cellImage is a third name for R.id.thumbnail, after thumbnail and thumbnailImage.
     */
    public static int cellImage = R.id.thumbnail;
    // settings and its manage dialogs
    public static int checkIcon = R.id.checkIcon;
    public static int featureTitle = R.id.featureTitle;
    /**
     * check reads the same R.id.check as checkMark five lines up.
     */
    public static int check = R.id.check;
    public static int preview = R.id.preview;
    public static int badge = R.id.badge;
    public static int contentFrame = R.id.contentFrame;
    public static int listContainer = R.id.listContainer;
    public static int listRecycler = R.id.listRecycler;
    public static int headerText = R.id.headerText;
    public static int fragmentContainer = R.id.fragmentContainer;
    /**
     * settingsContainer reads R.id.fragmentContainer, so it and fragmentContainer are one value
     * under two names.
     */
    public static int settingsContainer = R.id.fragmentContainer;
    public static int currentTimeText = R.id.currentTimeText;
    public static int totalTimeText = R.id.totalTimeText;
    public static int videoSeekBar = R.id.videoSeekBar;
    public static int fileNameText = R.id.fileNameText;
    public static int resolutionText = R.id.resolutionText;
    public static int fileSizeText = R.id.fileSizeText;
    public static int fileLocationText = R.id.fileLocationText;
    public static int durationText = R.id.durationText;
    public static int videoView = R.id.videoView;
    /**
     * playButton and idPlayButton share R.id.playButton.
     */
    public static int playButton = R.id.playButton;
    public static int controlsPanel = R.id.controlsPanel;
    public static int videoContainer = R.id.videoContainer;
    public static int controlsPlaceholder = R.id.controlsPlaceholder;
    public static int previewTopPanel = R.id.previewTopPanel;
    public static int previewBottomPanel = R.id.previewBottomPanel;

    /**
     * Each of the twelve category fields reads a different snake_case R.id entry under a camelCase
     * name, for example categoryDecoration from category_decoration. None is aliased elsewhere in
     * the class.
     */
    public static int categoryDecoration = R.id.category_decoration;
    public static int categoryColor = R.id.category_color;
    public static int categoryEffect = R.id.category_effect;
    public static int categoryFrame = R.id.category_frame;
    public static int categoryRoundness = R.id.category_roundness;
    public static int categoryRatio = R.id.category_ratio;
    public static int categoryBorder = R.id.category_border;
    public static int categoryBackground = R.id.category_background;
    public static int categoryAdjustment = R.id.category_adjustment;
    public static int categoryDrawing = R.id.category_drawing;
    public static int categoryEraser = R.id.category_eraser;
    public static int categoryShape = R.id.category_shape;
    /**
     * primaryText and secondaryText also back idRequestPermissionButton and idRequestStorageButton
     * above.
     */
    public static int primaryText = R.id.primaryText;
    public static int secondaryText = R.id.secondaryText;
    public static int selectCheckBox = R.id.selectCheckBox;
    public static int iconImage = R.id.iconImage;
    public static int sectionTitle = R.id.sectionTitle;
    // the three options of radio_group.xml are the image formats to save to
    public static int optionGroup = R.id.formatGroup;
    /**
     * firstOption and secondOption read primaryFormatButton and secondaryFormatButton, and
     * optionGroup reads formatGroup, so each pair holds one value. thirdOption reads
     * R.id.pngFormatButton, which no other field in the class reads.
     */
    public static int firstOption = R.id.primaryFormatButton;
    public static int secondOption = R.id.secondaryFormatButton;
    public static int thirdOption = R.id.pngFormatButton;

    // the photo editor's strips
    public static int effectThumbnail = R.id.effectThumbnail;
    /**
     * idThumbnail, idImage and idBadge read their own R.id entries. Despite the similar names,
     * they are separate from thumbnail, imageView and badge above.
     */
    public static int idThumbnail = R.id.idThumbnail;
    public static int idImage = R.id.idImage;
    public static int idBadge = R.id.idBadge;

    // crop and drawing
    public static int progressView = R.id.progressView;
    public static int aspectLayout = R.id.aspectLayout;
    public static int overlayLayout = R.id.overlayLayout;
    public static int panelLayout = R.id.panelLayout;
    public static int btnAspect = R.id.btnAspect;
    public static int btnOverlay = R.id.btnOverlay;
    public static int btnCancel = R.id.btnCancel;
    public static int btnDone = R.id.btnDone;
    public static int btnReset = R.id.btnReset;
    public static int btnFlipHorizontal = R.id.btnFlipHorizontal;
    public static int btnFlipVertical = R.id.btnFlipVertical;
    public static int btnRotateLeft = R.id.btnRotateLeft;
    public static int btnRotateRight = R.id.btnRotateRight;
    public static int cropImageView = R.id.cropImageView;
    /**
     * Each ratio field holds the view id of one ratio option, read from its own R.id entry. The
     * numbers in a name such as ratio16x9 are part of the resource name; no ratio value is stored
     * here.
     */
    public static int ratioFree = R.id.ratioFree;
    public static int ratio1x1 = R.id.ratio1x1;
    public static int ratio3x2 = R.id.ratio3x2;
    public static int ratio3x4 = R.id.ratio3x4;
    public static int ratio9x16 = R.id.ratio9x16;
    public static int ratio4x3 = R.id.ratio4x3;
    public static int ratio16x9 = R.id.ratio16x9;
    public static int ratio2x3 = R.id.ratio2x3;
    public static int ratio4x5 = R.id.ratio4x5;
    public static int ratio5x4 = R.id.ratio5x4;
    public static int ratio5x3 = R.id.ratio5x3;
    public static int ratio2x1 = R.id.ratio2x1;
    public static int ratio191x100 = R.id.ratio191x100;
    public static int ratio27x10 = R.id.ratio27x10;
    public static int ratio21x9 = R.id.ratio21x9;
    public static int ratio3x1 = R.id.ratio3x1;
    public static int overlayView = R.id.overlayView;
    public static int drawView = R.id.drawView;
    /**
     * The drawing tools use snake_case btn_ entries, while the crop screen above uses camelCase
     * btn entries. btn_close and btnCancel, for example, are separate ids.
     */
    public static int btn_brush = R.id.btn_brush;
    public static int btn_shape = R.id.btn_shape;
    public static int btn_undo = R.id.btn_undo;
    public static int btn_clear = R.id.btn_clear;
    public static int btn_redo = R.id.btn_redo;
    public static int btn_close = R.id.btn_close;
    public static int btn_save = R.id.btn_save;
    public static int layoutShape = R.id.layoutShape;
    /**
     * Each on/off pair here, such as modeEraseOff and modeEraseOn, reads two separate R.id
     * entries, one per state.
     */
    public static int modeEraseOff = R.id.modeEraseOff;
    public static int modeEraseOn = R.id.modeEraseOn;
    public static int sizeSeekBar = R.id.sizeSeekBar;
    public static int toolbarEdit = R.id.toolbarEdit;
    public static int alphaSeekBar = R.id.alphaSeekBar;
    public static int brushModeOn = R.id.brushModeOn;
    public static int brushModeOff = R.id.brushModeOff;
    public static int fillModeOn = R.id.fillModeOn;
    public static int fillModeOff = R.id.fillModeOff;
    public static int colorPicker = R.id.colorPicker;
    public static int paintSizeSeekBar = R.id.paintSizeSeekBar;
    public static int layoutAd = R.id.layoutAd;

    // my GIFs (page 1)
    public static int idMediaGrid = R.id.mediaGrid;
    /**
     * idEmptyView equals emptyView, and idZoomView equals zoomView.
     */
    public static int idEmptyView = R.id.emptyView;
    public static int idHintText = R.id.hintText;
    public static int idZoomView = R.id.zoomView;
    public static int idGifImage = R.id.gifImage;
    /**
     * idPlayButton equals playButton, and idFrameSeekBar equals frameSeekBar from the GIF editor
     * group.
     */
    public static int idPlayButton = R.id.playButton;
    public static int idPlayControls = R.id.playControls;
    public static int idSeekBarPanel = R.id.seekBarPanel;
    public static int idFrameText = R.id.frameText;
    public static int idFrameSeekBar = R.id.frameSeekBar;
    public static int idTotalFramesText = R.id.totalFramesText;
    public static int idButtonContainer = R.id.buttonContainer;
    public static int idOpenEditorButton = R.id.openEditorButton;
    public static int idOpenWithButton = R.id.openWithButton;
    public static int idEditButton = R.id.editButton;
    /**
     * idExportButton equals exportButton, and idDeleteButton equals deleteButton. Changing the
     * R.id entry behind one name changes both.
     */
    public static int idExportButton = R.id.exportButton;
    public static int idDeleteButton = R.id.deleteButton;
    public static int idItemImage = R.id.itemImage;
    /**
     * idCheck is the third name for R.id.check, after checkMark and check.
     */
    public static int idCheck = R.id.check;
    /**
     * idMark reads R.id.indicator, the same value as indicator above, not an entry named after
     * itself.
     */
    public static int idMark = R.id.indicator;
    public static int idHiddenLabel = R.id.hiddenLabel;
    public static int idShownFrame = R.id.shownFrame;
    public static int idHiddenIcon = R.id.hiddenIcon;
    /**
     * idHeaderTitle equals headerTitle, and idHeaderArrow reads R.id.expandArrow, the same value
     * as expandArrow.
     */
    public static int idHeaderTitle = R.id.headerTitle;
    public static int idHeaderArrow = R.id.expandArrow;
    public static int idMenuSort = R.id.menuSort;
    public static int idMenuRefresh = R.id.menuRefresh;
    public static int idMenuDelete = R.id.menuDelete;
    public static int idMenuClearSelection = R.id.menuClearSelection;
    public static int idMenuSelectAll = R.id.menuSelectAll;
    public static int idMenuInfo = R.id.menuInfo;
    public static int galleryGridActions = R.id.galleryGridActions;
    public static int gallerySelectionActions = R.id.gallerySelectionActions;
    public static int galleryViewerActions = R.id.galleryViewerActions;

    // text and stickers
    public static int textList = R.id.textList;
    public static int loadingView = R.id.loadingView;
    public static int textAlphaSeekBar = R.id.textAlphaSeekBar;
    public static int textColorPicker = R.id.textColorPicker;
    public static int textSpacingSeekBar = R.id.textSpacingSeekBar;
    public static int lineSpacingSeekBar = R.id.lineSpacingSeekBar;
    /**
     * textColor0 to textColor12 are thirteen separate entries. bgColor0 to bgColor5 with
     * bgColorCustom, and bgStrokeColor0 to bgStrokeColor5 with bgStrokeColorCustom, are seven
     * each. The digit in each name is part of the resource name, not an index that code can add
     * to.
     */
    public static int textColor0 = R.id.textColor0;
    public static int textColor1 = R.id.textColor1;
    public static int textColor2 = R.id.textColor2;
    public static int textColor3 = R.id.textColor3;
    public static int textColor4 = R.id.textColor4;
    public static int textColor5 = R.id.textColor5;
    public static int textColor6 = R.id.textColor6;
    public static int textColor7 = R.id.textColor7;
    public static int textColor8 = R.id.textColor8;
    public static int textColor9 = R.id.textColor9;
    public static int textColor10 = R.id.textColor10;
    public static int textColor11 = R.id.textColor11;
    public static int textColor12 = R.id.textColor12;
    public static int textColorWheel = R.id.textColorWheel;
    public static int shadowColorPicker = R.id.shadowColorPicker;
    public static int shadowSizeSeekBar = R.id.shadowSizeSeekBar;
    public static int shadowXSeekBar = R.id.shadowXSeekBar;
    public static int shadowYSeekBar = R.id.shadowYSeekBar;
    public static int strokeWidthSeekBar = R.id.strokeWidthSeekBar;
    public static int strokeColorSeekBar = R.id.strokeColorSeekBar;
    public static int bgRoundCornerSeekBar = R.id.bgRoundCornerSeekBar;
    public static int bgStrokeSizeSeekBar = R.id.bgStrokeSizeSeekBar;
    public static int bgAlphaSeekBar = R.id.bgAlphaSeekBar;
    public static int bgStrokeAlphaSeekBar = R.id.bgStrokeAlphaSeekBar;
    public static int bgColorSeekBar = R.id.bgColorSeekBar;
    public static int bgStrokeColorSeekBar = R.id.bgStrokeColorSeekBar;
    public static int bgColor0 = R.id.bgColor0;
    public static int bgColor1 = R.id.bgColor1;
    public static int bgColor2 = R.id.bgColor2;
    public static int bgColor3 = R.id.bgColor3;
    public static int bgColor4 = R.id.bgColor4;
    public static int bgColor5 = R.id.bgColor5;
    public static int bgColorCustom = R.id.bgColorCustom;
    public static int bgStrokeColor0 = R.id.bgStrokeColor0;
    public static int bgStrokeColor1 = R.id.bgStrokeColor1;
    public static int bgStrokeColor2 = R.id.bgStrokeColor2;
    public static int bgStrokeColor3 = R.id.bgStrokeColor3;
    public static int bgStrokeColor4 = R.id.bgStrokeColor4;
    public static int bgStrokeColor5 = R.id.bgStrokeColor5;
    public static int bgStrokeColorCustom = R.id.bgStrokeColorCustom;
    public static int fontList = R.id.fontList;
    public static int boldButton = R.id.boldButton;
    public static int regularButton = R.id.regularButton;
    public static int italicButton = R.id.italicButton;
    public static int fontLabel = R.id.fontLabel;
    /**
     * idTextPreview and idDelete read entries of the same names. They are separate from delete and
     * deleteButton above.
     */
    public static int idTextPreview = R.id.idTextPreview;
    public static int idDelete = R.id.idDelete;
    public static int stickerList = R.id.stickerList;
    public static int stickerImage = R.id.stickerImage;
    // the GIF editor (app.editor.GifEditorFragment) and its menu
    public static int menuContainer = R.id.menuContainer;
    /**
     * gifView here is a different entry from gif_view in the viewer group.
     */
    public static int gifView = R.id.gifView;
    public static int speedPanel = R.id.speedPanel;
    public static int rotatePanel = R.id.rotatePanel;
    public static int scalePanel = R.id.scalePanel;
    public static int speedWheel = R.id.speedWheel;
    public static int frameControlPanel = R.id.frameControlPanel;
    public static int frameInfoPanel = R.id.frameInfoPanel;
    public static int frameCounter = R.id.frameCounter;
    public static int frameTotal = R.id.frameTotal;
    /**
     * frameSeekBar is one value with idFrameSeekBar, but a different entry from frame_seek_bar.
     */
    public static int frameSeekBar = R.id.frameSeekBar;
    public static int scaleText = R.id.scaleText;
    public static int speedText = R.id.speedText;
    public static int speedButton = R.id.speedButton;
    public static int rotateButton = R.id.rotateButton;
    public static int scaleButton = R.id.scaleButton;
    public static int resetButton = R.id.resetButton;
    /**
     * rotateRight, rotateLeft, flipHorizontal and flipVertical are separate entries from the crop
     * screen's btnRotateRight, btnRotateLeft, btnFlipHorizontal and btnFlipVertical.
     */
    public static int rotateRight = R.id.rotateRight;
    public static int rotateLeft = R.id.rotateLeft;
    public static int flipHorizontal = R.id.flipHorizontal;
    public static int flipVertical = R.id.flipVertical;
    /**
     * actionExport is its own entry, distinct from exportButton and idExportButton.
     */
    public static int actionExport = R.id.actionExport;
}
