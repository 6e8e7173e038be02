/*
 * Holds several hundred int fields read by name. First comes a large table of fixed literals, then
 * copies of R.drawable values for thumbnails, layout modes, settings, frames, effects, player
 * icons and stickers. Many R entries appear under two or more field names, and each such field is
 * a separate variable that starts with the same value. None is final, so any code may reassign a
 * field and all later readers see the change.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Declared abstract with no abstract members, so calling new on it does not compile; a subclass
 * could still be declared.
 */
public abstract class Drawables
{
	/**
	 * Literal fields are named drawable_ plus a letter and an optional digit. Uppercase letters
	 * carry no suffix and 0 to 4, lowercase a to x carry no suffix and 0 to 5, and y and z stop at
	 * 4.
	 */
	public static int drawable_A = 0x7f0800a7;
	/**
	 * Ordered by value, the table runs a–z, A–Z, a0–z0, A0–Z0 and so on up to x5, rising at every
	 * step, so no two literals here are equal. For example, drawable_z is 0x7f0800a6 and
	 * drawable_A is the next value, 0x7f0800a7.
	 */
	public static int drawable_A0 = 0x7f080110;
	public static int drawable_A1 = 0x7f080163;
	public static int drawable_A2 = 0x7f080217;
	public static int drawable_A3 = 0x7f080297;
	public static int drawable_A4 = 0x7f0802cb;
	/**
	 * Fields are declared in name order, not value order. drawable_A0 (0x7f080110) sits between
	 * drawable_A (0x7f0800a7) and drawable_A1 (0x7f080163) in the source, while the values between
	 * those belong to other letters.
	 */
	public static int drawable_B = 0x7f0800a9;
	public static int drawable_B0 = 0x7f080111;
	public static int drawable_B1 = 0x7f080164;
	public static int drawable_B2 = 0x7f080218;
	public static int drawable_B3 = 0x7f080298;
	public static int drawable_B4 = 0x7f0802cc;
	public static int drawable_C = 0x7f0800af;
	public static int drawable_C0 = 0x7f080112;
	public static int drawable_C1 = 0x7f080166;
	public static int drawable_C2 = 0x7f08023f;
	/**
	 * drawable_A3 to drawable_Z3 fill 0x7f080297 to 0x7f0802b0 with no gap, one value per letter.
	 */
	public static int drawable_C3 = 0x7f080299;
	public static int drawable_C4 = 0x7f0802cd;
	public static int drawable_D = 0x7f0800ba;
	public static int drawable_D0 = 0x7f080113;
	public static int drawable_D1 = 0x7f080167;
	public static int drawable_D2 = 0x7f080242;
	public static int drawable_D3 = 0x7f08029a;
	public static int drawable_D4 = 0x7f0802ce;
	public static int drawable_E = 0x7f0800bb;
	public static int drawable_E0 = 0x7f080114;
	public static int drawable_E1 = 0x7f080169;
	public static int drawable_E2 = 0x7f080243;
	public static int drawable_E3 = 0x7f08029b;
	public static int drawable_E4 = 0x7f0802cf;
	public static int drawable_F = 0x7f0800d3;
	public static int drawable_F0 = 0x7f080115;
	public static int drawable_F1 = 0x7f08016c;
	public static int drawable_F2 = 0x7f080244;
	public static int drawable_F3 = 0x7f08029c;
	public static int drawable_F4 = 0x7f0802d0;
	public static int drawable_G = 0x7f0800d4;
	/**
	 * The uppercase digit-0 run is not gap-free: drawable_T0 is 0x7f080123 and drawable_U0 jumps
	 * to 0x7f080125.
	 */
	public static int drawable_G0 = 0x7f080116;
	public static int drawable_G1 = 0x7f08017b;
	public static int drawable_G2 = 0x7f080245;
	public static int drawable_G3 = 0x7f08029d;
	public static int drawable_G4 = 0x7f0802d1;
	public static int drawable_H = 0x7f0800d5;
	public static int drawable_H0 = 0x7f080117;
	public static int drawable_H1 = 0x7f08017d;
	public static int drawable_H2 = 0x7f080246;
	public static int drawable_H3 = 0x7f08029e;
	public static int drawable_H4 = 0x7f0802d2;
	public static int drawable_I = 0x7f0800d6;
	public static int drawable_I0 = 0x7f080118;
	public static int drawable_I1 = 0x7f080184;
	public static int drawable_I2 = 0x7f080247;
	public static int drawable_I3 = 0x7f08029f;
	public static int drawable_I4 = 0x7f0802d3;
	public static int drawable_J = 0x7f0800dc;
	public static int drawable_J0 = 0x7f080119;
	public static int drawable_J1 = 0x7f080187;
	public static int drawable_J2 = 0x7f080248;
	public static int drawable_J3 = 0x7f0802a0;
	public static int drawable_J4 = 0x7f0802d5;
	public static int drawable_K = 0x7f0800de;
	public static int drawable_K0 = 0x7f08011a;
	public static int drawable_K1 = 0x7f080188;
	public static int drawable_K2 = 0x7f080249;
	public static int drawable_K3 = 0x7f0802a1;
	public static int drawable_K4 = 0x7f0802d6;
	public static int drawable_L = 0x7f0800e5;
	public static int drawable_L0 = 0x7f08011b;
	public static int drawable_L1 = 0x7f08018a;
	public static int drawable_L2 = 0x7f08024a;
	public static int drawable_L3 = 0x7f0802a2;
	public static int drawable_L4 = 0x7f0802d9;
	public static int drawable_M = 0x7f0800e6;
	public static int drawable_M0 = 0x7f08011c;
	public static int drawable_M1 = 0x7f08018b;
	public static int drawable_M2 = 0x7f08024b;
	public static int drawable_M3 = 0x7f0802a3;
	public static int drawable_M4 = 0x7f0802da;
	public static int drawable_N = 0x7f0800e7;
	public static int drawable_N0 = 0x7f08011d;
	public static int drawable_N1 = 0x7f08018c;
	public static int drawable_N2 = 0x7f08024c;
	public static int drawable_N3 = 0x7f0802a4;
	public static int drawable_N4 = 0x7f0802dc;
	public static int drawable_O = 0x7f0800e8;
	public static int drawable_O0 = 0x7f08011e;
	public static int drawable_O1 = 0x7f08018d;
	public static int drawable_O2 = 0x7f08024d;
	public static int drawable_O3 = 0x7f0802a5;
	public static int drawable_O4 = 0x7f0802dd;
	public static int drawable_P = 0x7f0800e9;
	public static int drawable_P0 = 0x7f08011f;
	public static int drawable_P1 = 0x7f080194;
	public static int drawable_P2 = 0x7f08024e;
	public static int drawable_P3 = 0x7f0802a6;
	public static int drawable_P4 = 0x7f0802e0;
	public static int drawable_Q = 0x7f0800ea;
	public static int drawable_Q0 = 0x7f080120;
	public static int drawable_Q1 = 0x7f0801a9;
	public static int drawable_Q2 = 0x7f08024f;
	public static int drawable_Q3 = 0x7f0802a7;
	public static int drawable_Q4 = 0x7f0802e2;
	public static int drawable_R = 0x7f0800ec;
	public static int drawable_R0 = 0x7f080121;
	public static int drawable_R1 = 0x7f0801ad;
	public static int drawable_R2 = 0x7f080250;
	public static int drawable_R3 = 0x7f0802a8;
	public static int drawable_R4 = 0x7f0802e3;
	public static int drawable_S = 0x7f0800ee;
	public static int drawable_S0 = 0x7f080122;
	public static int drawable_S1 = 0x7f0801af;
	public static int drawable_S2 = 0x7f080251;
	public static int drawable_S3 = 0x7f0802a9;
	public static int drawable_S4 = 0x7f0802e4;
	public static int drawable_T = 0x7f0800ef;
	public static int drawable_T0 = 0x7f080123;
	public static int drawable_T1 = 0x7f0801b0;
	public static int drawable_T2 = 0x7f080252;
	public static int drawable_T3 = 0x7f0802aa;
	public static int drawable_T4 = 0x7f0802e8;
	public static int drawable_U = 0x7f0800f0;
	public static int drawable_U0 = 0x7f080125;
	public static int drawable_U1 = 0x7f0801b3;
	public static int drawable_U2 = 0x7f080253;
	public static int drawable_U3 = 0x7f0802ab;
	public static int drawable_U4 = 0x7f0802e9;
	public static int drawable_V = 0x7f0800f1;
	public static int drawable_V0 = 0x7f080127;
	public static int drawable_V1 = 0x7f0801bf;
	public static int drawable_V2 = 0x7f080254;
	public static int drawable_V3 = 0x7f0802ac;
	public static int drawable_V4 = 0x7f0802eb;
	public static int drawable_W = 0x7f0800f2;
	public static int drawable_W0 = 0x7f080128;
	public static int drawable_W1 = 0x7f0801c4;
	public static int drawable_W2 = 0x7f080255;
	public static int drawable_W3 = 0x7f0802ad;
	public static int drawable_W4 = 0x7f0802fc;
	public static int drawable_X = 0x7f0800f3;
	public static int drawable_X0 = 0x7f080129;
	public static int drawable_X1 = 0x7f0801c5;
	public static int drawable_X2 = 0x7f080257;
	public static int drawable_X3 = 0x7f0802ae;
	public static int drawable_X4 = 0x7f080304;
	public static int drawable_Y = 0x7f0800f4;
	public static int drawable_Y0 = 0x7f08012a;
	public static int drawable_Y1 = 0x7f0801c6;
	public static int drawable_Y2 = 0x7f080258;
	public static int drawable_Y3 = 0x7f0802af;
	public static int drawable_Y4 = 0x7f080306;
	public static int drawable_Z = 0x7f0800f5;
	public static int drawable_Z0 = 0x7f08012b;
	public static int drawable_Z1 = 0x7f0801c7;
	public static int drawable_Z2 = 0x7f080268;
	public static int drawable_Z3 = 0x7f0802b0;
	public static int drawable_Z4 = 0x7f080309;
	/**
	 * The lowercase block starts here. drawable_a, at 0x7f08007f, holds the lowest value in the
	 * table, below every uppercase field.
	 */
	public static int drawable_a = 0x7f08007f;
	/**
	 * drawable_a0 to drawable_z0 fill 0x7f0800f6 to 0x7f08010f with no gap. drawable_a0 follows
	 * drawable_Z (0x7f0800f5) by one.
	 */
	public static int drawable_a0 = 0x7f0800f6;
	public static int drawable_a1 = 0x7f08012c;
	/**
	 * drawable_Z1 (0x7f0801c7) is directly followed in value by drawable_a2 (0x7f0801c8), so the
	 * lowercase digit-2 run picks up where the uppercase digit-1 run ends.
	 */
	public static int drawable_a2 = 0x7f0801c8;
	public static int drawable_a3 = 0x7f080269;
	/**
	 * drawable_a4 to drawable_z4 fill 0x7f0802b1 to 0x7f0802ca with no gap, continuing straight on
	 * from drawable_Z3 at 0x7f0802b0.
	 */
	public static int drawable_a4 = 0x7f0802b1;
	/**
	 * Only lowercase a to x have a 5 suffix. drawable_a5 (0x7f08030a) comes right after
	 * drawable_Z4 (0x7f080309) and is the start of the last run.
	 */
	public static int drawable_a5 = 0x7f08030a;
	public static int drawable_b = 0x7f080080;
	public static int drawable_b0 = 0x7f0800f7;
	public static int drawable_b1 = 0x7f08012d;
	public static int drawable_b2 = 0x7f0801c9;
	public static int drawable_b3 = 0x7f08026b;
	public static int drawable_b4 = 0x7f0802b2;
	public static int drawable_b5 = 0x7f08030c;
	public static int drawable_c = 0x7f080084;
	public static int drawable_c0 = 0x7f0800f8;
	public static int drawable_c1 = 0x7f08012e;
	public static int drawable_c2 = 0x7f0801ca;
	public static int drawable_c3 = 0x7f08026c;
	public static int drawable_c4 = 0x7f0802b3;
	public static int drawable_c5 = 0x7f08030e;
	public static int drawable_d = 0x7f080085;
	public static int drawable_d0 = 0x7f0800f9;
	public static int drawable_d1 = 0x7f08012f;
	public static int drawable_d2 = 0x7f0801da;
	public static int drawable_d3 = 0x7f08026d;
	public static int drawable_d4 = 0x7f0802b4;
	public static int drawable_d5 = 0x7f080311;
	public static int drawable_e = 0x7f080086;
	public static int drawable_e0 = 0x7f0800fa;
	public static int drawable_e1 = 0x7f080130;
	public static int drawable_e2 = 0x7f0801db;
	public static int drawable_e3 = 0x7f08026e;
	public static int drawable_e4 = 0x7f0802b5;
	public static int drawable_e5 = 0x7f080312;
	public static int drawable_f = 0x7f080090;
	public static int drawable_f0 = 0x7f0800fb;
	public static int drawable_f1 = 0x7f080131;
	public static int drawable_f2 = 0x7f0801dc;
	public static int drawable_f3 = 0x7f080274;
	public static int drawable_f4 = 0x7f0802b6;
	public static int drawable_f5 = 0x7f080313;
	public static int drawable_g = 0x7f080091;
	public static int drawable_g0 = 0x7f0800fc;
	public static int drawable_g1 = 0x7f080132;
	public static int drawable_g2 = 0x7f0801dd;
	public static int drawable_g3 = 0x7f080276;
	public static int drawable_g4 = 0x7f0802b7;
	public static int drawable_g5 = 0x7f080314;
	public static int drawable_h = 0x7f080092;
	public static int drawable_h0 = 0x7f0800fd;
	public static int drawable_h1 = 0x7f080133;
	public static int drawable_h2 = 0x7f0801e4;
	public static int drawable_h3 = 0x7f08027f;
	public static int drawable_h4 = 0x7f0802b8;
	public static int drawable_h5 = 0x7f080315;
	public static int drawable_i = 0x7f080093;
	public static int drawable_i0 = 0x7f0800fe;
	public static int drawable_i1 = 0x7f080134;
	public static int drawable_i2 = 0x7f0801e7;
	public static int drawable_i3 = 0x7f080283;
	public static int drawable_i4 = 0x7f0802b9;
	public static int drawable_i5 = 0x7f080316;
	public static int drawable_j = 0x7f080094;
	public static int drawable_j0 = 0x7f0800ff;
	public static int drawable_j1 = 0x7f080135;
	public static int drawable_j2 = 0x7f0801e8;
	public static int drawable_j3 = 0x7f080284;
	public static int drawable_j4 = 0x7f0802ba;
	public static int drawable_j5 = 0x7f080317;
	public static int drawable_k = 0x7f080095;
	public static int drawable_k0 = 0x7f080100;
	public static int drawable_k1 = 0x7f080136;
	public static int drawable_k2 = 0x7f0801e9;
	public static int drawable_k3 = 0x7f080285;
	public static int drawable_k4 = 0x7f0802bb;
	public static int drawable_k5 = 0x7f080318;
	public static int drawable_l = 0x7f080096;
	public static int drawable_l0 = 0x7f080101;
	public static int drawable_l1 = 0x7f080137;
	public static int drawable_l2 = 0x7f0801ea;
	public static int drawable_l3 = 0x7f080288;
	public static int drawable_l4 = 0x7f0802bc;
	public static int drawable_l5 = 0x7f080319;
	public static int drawable_m = 0x7f080097;
	public static int drawable_m0 = 0x7f080102;
	public static int drawable_m1 = 0x7f080138;
	public static int drawable_m2 = 0x7f0801eb;
	public static int drawable_m3 = 0x7f080289;
	public static int drawable_m4 = 0x7f0802bd;
	public static int drawable_m5 = 0x7f08031a;
	public static int drawable_n = 0x7f080098;
	public static int drawable_n0 = 0x7f080103;
	public static int drawable_n1 = 0x7f080139;
	public static int drawable_n2 = 0x7f0801ec;
	public static int drawable_n3 = 0x7f08028a;
	public static int drawable_n4 = 0x7f0802be;
	public static int drawable_n5 = 0x7f08031b;
	public static int drawable_o = 0x7f080099;
	public static int drawable_o0 = 0x7f080104;
	public static int drawable_o1 = 0x7f08013a;
	public static int drawable_o2 = 0x7f0801ee;
	public static int drawable_o3 = 0x7f08028b;
	public static int drawable_o4 = 0x7f0802bf;
	public static int drawable_o5 = 0x7f08031c;
	public static int drawable_p = 0x7f08009a;
	public static int drawable_p0 = 0x7f080105;
	public static int drawable_p1 = 0x7f08013d;
	public static int drawable_p2 = 0x7f0801ef;
	public static int drawable_p3 = 0x7f08028c;
	public static int drawable_p4 = 0x7f0802c0;
	public static int drawable_p5 = 0x7f08031d;
	public static int drawable_q = 0x7f08009b;
	public static int drawable_q0 = 0x7f080106;
	public static int drawable_q1 = 0x7f08013f;
	public static int drawable_q2 = 0x7f0801f0;
	public static int drawable_q3 = 0x7f08028d;
	public static int drawable_q4 = 0x7f0802c1;
	public static int drawable_q5 = 0x7f08031e;
	public static int drawable_r = 0x7f08009c;
	public static int drawable_r0 = 0x7f080107;
	public static int drawable_r1 = 0x7f080140;
	public static int drawable_r2 = 0x7f0801f1;
	public static int drawable_r3 = 0x7f08028e;
	public static int drawable_r4 = 0x7f0802c2;
	public static int drawable_r5 = 0x7f08031f;
	public static int drawable_s = 0x7f08009d;
	public static int drawable_s0 = 0x7f080108;
	public static int drawable_s1 = 0x7f080141;
	public static int drawable_s2 = 0x7f0801f2;
	public static int drawable_s3 = 0x7f08028f;
	public static int drawable_s4 = 0x7f0802c3;
	public static int drawable_s5 = 0x7f080320;
	public static int drawable_t = 0x7f08009e;
	public static int drawable_t0 = 0x7f080109;
	public static int drawable_t1 = 0x7f080143;
	public static int drawable_t2 = 0x7f0801f4;
	public static int drawable_t3 = 0x7f080290;
	public static int drawable_t4 = 0x7f0802c4;
	public static int drawable_t5 = 0x7f080321;
	public static int drawable_u = 0x7f08009f;
	public static int drawable_u0 = 0x7f08010a;
	public static int drawable_u1 = 0x7f080148;
	public static int drawable_u2 = 0x7f0801f5;
	public static int drawable_u3 = 0x7f080291;
	public static int drawable_u4 = 0x7f0802c5;
	public static int drawable_u5 = 0x7f080322;
	public static int drawable_v = 0x7f0800a0;
	public static int drawable_v0 = 0x7f08010b;
	public static int drawable_v1 = 0x7f08014b;
	public static int drawable_v2 = 0x7f0801f6;
	public static int drawable_v3 = 0x7f080292;
	public static int drawable_v4 = 0x7f0802c6;
	public static int drawable_v5 = 0x7f080323;
	public static int drawable_w = 0x7f0800a1;
	public static int drawable_w0 = 0x7f08010c;
	public static int drawable_w1 = 0x7f080157;
	public static int drawable_w2 = 0x7f080213;
	public static int drawable_w3 = 0x7f080293;
	public static int drawable_w4 = 0x7f0802c7;
	public static int drawable_w5 = 0x7f080325;
	public static int drawable_x = 0x7f0800a2;
	public static int drawable_x0 = 0x7f08010d;
	public static int drawable_x1 = 0x7f08015a;
	public static int drawable_x2 = 0x7f080214;
	public static int drawable_x3 = 0x7f080294;
	public static int drawable_x4 = 0x7f0802c8;
	/**
	 * drawable_x5, at 0x7f080326, holds the highest value in the table.
	 */
	public static int drawable_x5 = 0x7f080326;
	public static int drawable_y = 0x7f0800a4;
	public static int drawable_y0 = 0x7f08010e;
	public static int drawable_y1 = 0x7f08015d;
	public static int drawable_y2 = 0x7f080215;
	public static int drawable_y3 = 0x7f080295;
	public static int drawable_y4 = 0x7f0802c9;
	/**
	 * Like y, the letter z has no 5 suffix. drawable_z4 (0x7f0802ca) is followed in value by
	 * drawable_A4 (0x7f0802cb).
	 */
	public static int drawable_z = 0x7f0800a6;
	public static int drawable_z0 = 0x7f08010f;
	public static int drawable_z1 = 0x7f080162;
	public static int drawable_z2 = 0x7f080216;
	public static int drawable_z3 = 0x7f080296;
	public static int drawable_z4 = 0x7f0802ca;

	/**
	 * Copies R.drawable.bannerBackground, a camel-case R name, unlike the snake-case names that
	 * follow.
	 */
	public static int bannerBackground = R.drawable.bannerBackground;

	/**
	 * ic_pause and ic_play keep their R names. Together with pauseIcon and iconPlaying, ic_pause
	 * copies R.drawable.ic_pause; together with playIcon and iconPaused, ic_play copies
	 * R.drawable.ic_play.
	 */
	public static int ic_pause = R.drawable.ic_pause;
	public static int ic_play = R.drawable.ic_play;
	/**
	 * visibleIcon and hiddenIcon copy their own entries and are unrelated to iconVisible further
	 * down, which copies ic_unlocked.
	 */
	public static int visibleIcon = R.drawable.visible_icon;
	public static int hiddenIcon = R.drawable.hidden_icon;
	/**
	 * defaultThumbnail, emptyThumbnail and placeholderDrawable all copy
	 * R.drawable.default_thumbnail, while image_placeholder copies a different entry.
	 */
	public static int defaultThumbnail = R.drawable.default_thumbnail;

	public static int image_placeholder = R.drawable.image_placeholder;

	public static int emptyThumbnail = R.drawable.default_thumbnail;
	/**
	 * Even/Odd pairs exist for Column, Row and Cross, plus a single modeNone. Each copies its
	 * snake-case R name; for example, modeRowOdd is R.drawable.mode_row_odd.
	 */
	public static int modeColumnEven = R.drawable.mode_column_even;
	public static int modeColumnOdd = R.drawable.mode_column_odd;
	public static int modeRowEven = R.drawable.mode_row_even;
	public static int modeRowOdd = R.drawable.mode_row_odd;
	public static int modeCrossEven = R.drawable.mode_cross_even;
	public static int modeCrossOdd = R.drawable.mode_cross_odd;
	public static int modeNone = R.drawable.mode_none;
	// settings and its manage dialogs
	public static int icChecked = R.drawable.ic_checked;
	/**
	 * icChecked, checkedIcon, icSelected and iconActive all copy R.drawable.ic_checked.
	 * icUnchecked and uncheckedIcon both copy R.drawable.ic_unchecked.
	 */
	public static int icUnchecked = R.drawable.ic_unchecked;
	public static int checkedIcon = R.drawable.ic_checked;
	public static int uncheckedIcon = R.drawable.ic_unchecked;
	/**
	 * settingsTitle copies R.drawable.ic_settings_back, an R name unlike its own.
	 */
	public static int settingsTitle = R.drawable.ic_settings_back;
	/**
	 * Frames 1 to 51 each have a Thumb and an Image field copying frameN_thumb and frameN_image.
	 * For example, frame12Image is R.drawable.frame12_image.
	 */
	public static int frame1Thumb = R.drawable.frame1_thumb;
	public static int frame1Image = R.drawable.frame1_image;
	public static int frame2Thumb = R.drawable.frame2_thumb;
	public static int frame2Image = R.drawable.frame2_image;
	public static int frame3Thumb = R.drawable.frame3_thumb;
	public static int frame3Image = R.drawable.frame3_image;
	public static int frame4Thumb = R.drawable.frame4_thumb;
	public static int frame4Image = R.drawable.frame4_image;
	public static int frame5Thumb = R.drawable.frame5_thumb;
	public static int frame5Image = R.drawable.frame5_image;
	public static int frame6Thumb = R.drawable.frame6_thumb;
	public static int frame6Image = R.drawable.frame6_image;
	public static int frame7Thumb = R.drawable.frame7_thumb;
	public static int frame7Image = R.drawable.frame7_image;
	public static int frame8Thumb = R.drawable.frame8_thumb;
	public static int frame8Image = R.drawable.frame8_image;
	public static int frame9Thumb = R.drawable.frame9_thumb;
	public static int frame9Image = R.drawable.frame9_image;
	public static int frame10Thumb = R.drawable.frame10_thumb;
	public static int frame10Image = R.drawable.frame10_image;
	public static int frame11Thumb = R.drawable.frame11_thumb;
	public static int frame11Image = R.drawable.frame11_image;
	public static int frame12Thumb = R.drawable.frame12_thumb;
	public static int frame12Image = R.drawable.frame12_image;
	public static int frame13Thumb = R.drawable.frame13_thumb;
	public static int frame13Image = R.drawable.frame13_image;
	public static int frame14Thumb = R.drawable.frame14_thumb;
	public static int frame14Image = R.drawable.frame14_image;
	public static int frame15Thumb = R.drawable.frame15_thumb;
	public static int frame15Image = R.drawable.frame15_image;
	public static int frame16Thumb = R.drawable.frame16_thumb;
	public static int frame16Image = R.drawable.frame16_image;
	public static int frame17Thumb = R.drawable.frame17_thumb;
	public static int frame17Image = R.drawable.frame17_image;
	public static int frame18Thumb = R.drawable.frame18_thumb;
	public static int frame18Image = R.drawable.frame18_image;
	public static int frame19Thumb = R.drawable.frame19_thumb;
	public static int frame19Image = R.drawable.frame19_image;
	public static int frame20Thumb = R.drawable.frame20_thumb;
	public static int frame20Image = R.drawable.frame20_image;
	public static int frame21Thumb = R.drawable.frame21_thumb;
	public static int frame21Image = R.drawable.frame21_image;
	public static int frame22Thumb = R.drawable.frame22_thumb;
	public static int frame22Image = R.drawable.frame22_image;
	public static int frame23Thumb = R.drawable.frame23_thumb;
	public static int frame23Image = R.drawable.frame23_image;
	public static int frame24Thumb = R.drawable.frame24_thumb;
	public static int frame24Image = R.drawable.frame24_image;
	public static int frame25Thumb = R.drawable.frame25_thumb;
	public static int frame25Image = R.drawable.frame25_image;
	public static int frame26Thumb = R.drawable.frame26_thumb;
	public static int frame26Image = R.drawable.frame26_image;
	public static int frame27Thumb = R.drawable.frame27_thumb;
	public static int frame27Image = R.drawable.frame27_image;
	public static int frame28Thumb = R.drawable.frame28_thumb;
	public static int frame28Image = R.drawable.frame28_image;
	public static int frame29Thumb = R.drawable.frame29_thumb;
	public static int frame29Image = R.drawable.frame29_image;
	public static int frame30Thumb = R.drawable.frame30_thumb;
	public static int frame30Image = R.drawable.frame30_image;
	public static int frame31Thumb = R.drawable.frame31_thumb;
	public static int frame31Image = R.drawable.frame31_image;
	public static int frame32Thumb = R.drawable.frame32_thumb;
	public static int frame32Image = R.drawable.frame32_image;
	public static int frame33Thumb = R.drawable.frame33_thumb;
	public static int frame33Image = R.drawable.frame33_image;
	public static int frame34Thumb = R.drawable.frame34_thumb;
	public static int frame34Image = R.drawable.frame34_image;
	public static int frame35Thumb = R.drawable.frame35_thumb;
	public static int frame35Image = R.drawable.frame35_image;
	/**
	 * frame36 is the only number with a single field, copying R.drawable.frame36. There is no
	 * frame36Thumb or frame36Image to pair by name.
	 */
	public static int frame36 = R.drawable.frame36;
	public static int frame37Thumb = R.drawable.frame37_thumb;
	public static int frame37Image = R.drawable.frame37_image;
	public static int frame38Thumb = R.drawable.frame38_thumb;
	public static int frame38Image = R.drawable.frame38_image;
	public static int frame39Thumb = R.drawable.frame39_thumb;
	public static int frame39Image = R.drawable.frame39_image;
	public static int frame40Thumb = R.drawable.frame40_thumb;
	public static int frame40Image = R.drawable.frame40_image;
	public static int frame41Thumb = R.drawable.frame41_thumb;
	public static int frame41Image = R.drawable.frame41_image;
	public static int frame42Thumb = R.drawable.frame42_thumb;
	public static int frame42Image = R.drawable.frame42_image;
	public static int frame43Thumb = R.drawable.frame43_thumb;
	public static int frame43Image = R.drawable.frame43_image;
	public static int frame44Thumb = R.drawable.frame44_thumb;
	public static int frame44Image = R.drawable.frame44_image;
	public static int frame45Thumb = R.drawable.frame45_thumb;
	public static int frame45Image = R.drawable.frame45_image;
	public static int frame46Thumb = R.drawable.frame46_thumb;
	public static int frame46Image = R.drawable.frame46_image;
	public static int frame47Thumb = R.drawable.frame47_thumb;
	public static int frame47Image = R.drawable.frame47_image;
	public static int frame48Thumb = R.drawable.frame48_thumb;
	public static int frame48Image = R.drawable.frame48_image;
	public static int frame49Thumb = R.drawable.frame49_thumb;
	public static int frame49Image = R.drawable.frame49_image;
	public static int frame50Thumb = R.drawable.frame50_thumb;
	public static int frame50Image = R.drawable.frame50_image;
	public static int frame51Thumb = R.drawable.frame51_thumb;
	public static int frame51Image = R.drawable.frame51_image;
	/**
	 * From here to ic_long_operation_timeout, each field name matches its R.drawable name exactly,
	 * so a field can be found by the R name it copies.
	 */
	public static int ic_support_share = R.drawable.ic_support_share;
	public static int ic_support_rate = R.drawable.ic_support_rate;
	public static int ic_support_feedback = R.drawable.ic_support_feedback;
	public static int ic_config_help = R.drawable.ic_config_help;
	public static int ic_config_flip_left = R.drawable.ic_config_flip_left;
	public static int ic_config_speed_factor = R.drawable.ic_config_speed_factor;
	public static int ic_config_jpeg_quality = R.drawable.ic_config_jpeg_quality;
	public static int ic_config_orientation_increment = R.drawable.ic_config_orientation_increment;
	public static int ic_config_flip_media = R.drawable.ic_config_flip_media;
	public static int ic_config_timer = R.drawable.ic_config_timer;
	public static int ic_config_encode_volume = R.drawable.ic_config_encode_volume;
	public static int ic_config_data_source = R.drawable.ic_config_data_source;
	public static int ic_config_bitrate = R.drawable.ic_config_bitrate;
	public static int ic_config_static_delay = R.drawable.ic_config_static_delay;
	public static int ic_config_codec = R.drawable.ic_config_codec;
	public static int ic_config_landscape_lock = R.drawable.ic_config_landscape_lock;
	public static int ic_config_cover_view = R.drawable.ic_config_cover_view;
	public static int ic_config_audio_only = R.drawable.ic_config_audio_only;
	public static int ic_config_continue_from_last_media = R.drawable.ic_config_continue_from_last_media;
	public static int ic_trim = R.drawable.ic_trim;
	/**
	 * ic_trim, ic_popup_mode and the others without the ic_config_ prefix follow the same rule of
	 * matching their R names.
	 */
	public static int ic_popup_mode = R.drawable.ic_popup_mode;
	public static int ic_thumbnail_view = R.drawable.ic_thumbnail_view;
	public static int ic_time_indicator = R.drawable.ic_time_indicator;
	public static int ic_reverse_seek_prompt = R.drawable.ic_reverse_seek_prompt;
	public static int ic_config_subtitle_style = R.drawable.ic_config_subtitle_style;
	public static int ic_encode_advanced_style = R.drawable.ic_encode_advanced_style;
	public static int ic_config_font_color = R.drawable.ic_config_font_color;
	public static int ic_config_font_size = R.drawable.ic_config_font_size;
	public static int ic_config_shadow_color = R.drawable.ic_config_shadow_color;
	public static int ic_config_shadow_size = R.drawable.ic_config_shadow_size;
	public static int ic_config_margin_bottom = R.drawable.ic_config_margin_bottom;
	public static int ic_config_render_size = R.drawable.ic_config_render_size;
	public static int ic_config_subtitle_file = R.drawable.ic_config_subtitle_file;
	public static int ic_config_use_custom = R.drawable.ic_config_use_custom;
	public static int ic_config_media_subtitle = R.drawable.ic_config_media_subtitle;
	public static int ic_config_disable_subtitle = R.drawable.ic_config_disable_subtitle;
	public static int ic_config_subtitle_header_bg = R.drawable.ic_config_subtitle_header_bg;
	public static int ic_config_subtitle_bg_color = R.drawable.ic_config_subtitle_bg_color;
	public static int ic_config_subtitle_alpha = R.drawable.ic_config_subtitle_alpha;
	public static int ic_config_online_search = R.drawable.ic_config_online_search;
	public static int ic_config_primary_subtitle_language = R.drawable.ic_config_primary_subtitle_language;
	public static int ic_config_auto_load_subtitle = R.drawable.ic_config_auto_load_subtitle;
	public static int ic_config_max_caption_lines = R.drawable.ic_config_max_caption_lines;
	public static int ic_config_sound_settings = R.drawable.ic_config_sound_settings;
	public static int ic_config_sound_amplify_level = R.drawable.ic_config_sound_amplify_level;
	public static int ic_config_sound_drop_rate = R.drawable.ic_config_sound_drop_rate;
	public static int ic_config_speed_processor = R.drawable.ic_config_speed_processor;
	public static int ic_config_sound_pitch = R.drawable.ic_config_sound_pitch;
	public static int ic_config_sound_balance = R.drawable.ic_config_sound_balance;
	public static int ic_config_sound_reverb = R.drawable.ic_config_sound_reverb;
	public static int ic_head_text_encode = R.drawable.ic_head_text_encode;
	public static int ic_secondary_volume = R.drawable.ic_secondary_volume;
	public static int ic_config_head_text_font = R.drawable.ic_config_head_text_font;
	public static int ic_ear_phones = R.drawable.ic_ear_phones;
	public static int ic_config_play_focus = R.drawable.ic_config_play_focus;
	public static int ic_config_more_settings = R.drawable.ic_config_more_settings;
	public static int ic_advanced_features = R.drawable.ic_advanced_features;
	public static int ic_config_to_rgb565 = R.drawable.ic_config_to_rgb565;
	public static int ic_config_zoom = R.drawable.ic_config_zoom;
	public static int ic_effects = R.drawable.ic_effects;
	public static int ic_config_volume_boost = R.drawable.ic_config_volume_boost;
	public static int ic_config_video_rotation = R.drawable.ic_config_video_rotation;
	public static int ic_watermark = R.drawable.ic_watermark;
	public static int ic_config_disable_hardware_acceleration = R.drawable.ic_config_disable_hardware_acceleration;
	public static int ic_config_hardware_decode_videos = R.drawable.ic_config_hardware_decode_videos;
	public static int ic_manual_max_play_rate = R.drawable.ic_manual_max_play_rate;
	public static int ic_manual_max_zoom_rate = R.drawable.ic_manual_max_zoom_rate;
	public static int ic_texture_view = R.drawable.ic_texture_view;
	public static int ic_gesture_zoom = R.drawable.ic_gesture_zoom;
	public static int ic_video_force_bitrate = R.drawable.ic_video_force_bitrate;
	public static int ic_video_target_bitrate = R.drawable.ic_video_target_bitrate;
	public static int ic_display_refresh_rate = R.drawable.ic_display_refresh_rate;
	public static int ic_allow_seek = R.drawable.ic_allow_seek;
	public static int ic_audio_user_control = R.drawable.ic_audio_user_control;
	public static int ic_long_operation_timeout = R.drawable.ic_long_operation_timeout;
	/**
	 * playIcon and pauseIcon repeat the values of ic_play and ic_pause from above.
	 */
	public static int playIcon = R.drawable.ic_play;
	public static int pauseIcon = R.drawable.ic_pause;
	/**
	 * icUnlocked and iconVisible both copy R.drawable.ic_unlocked.
	 */
	public static int icUnlocked = R.drawable.ic_unlocked;
	/**
	 * The effect fields down to ZOOM_BLUR each copy the R entry named effect_ plus the field name
	 * in lower case. For example, I_1977 copies R.drawable.effect_i_1977 and BLACK_CAT copies
	 * effect_black_cat.
	 */
	public static int AMARO = R.drawable.effect_amaro;
	public static int AMATORKA = R.drawable.effect_amatorka;
	public static int ANTIQUE = R.drawable.effect_antique;
	public static int ASCII = R.drawable.effect_ascii;
	public static int BLACK_CAT = R.drawable.effect_black_cat;
	public static int BRANNAN = R.drawable.effect_brannan;
	public static int BROOKLYN = R.drawable.effect_brooklyn;
	public static int BULGE_DISTORTION = R.drawable.effect_bulge_distortion;
	public static int CALM = R.drawable.effect_calm;
	public static int COLOR_BALANCE = R.drawable.effect_color_balance;
	public static int COLOR_SHIFT = R.drawable.effect_color_shift;
	public static int COOL = R.drawable.effect_cool;
	public static int CRAYON = R.drawable.effect_crayon;
	public static int CROSS_HATCH = R.drawable.effect_cross_hatch;
	public static int CROSS_STITCHING = R.drawable.effect_cross_stitching;
	public static int DYNAMIC_GLITCH = R.drawable.effect_dynamic_glitch;
	public static int DYNAMIC_GLITCH_2 = R.drawable.effect_dynamic_glitch_2;
	public static int EARLY_BIRD = R.drawable.effect_early_bird;
	public static int EMBOSS = R.drawable.effect_emboss;
	public static int EMERALD = R.drawable.effect_emerald;
	public static int EVERGREEN = R.drawable.effect_evergreen;
	public static int FAIRYTALE = R.drawable.effect_fairytale;
	/**
	 * The FLIP fields form H, V and V_H groups, each with a bare name and suffixes 1 to 3, twelve
	 * fields in all.
	 */
	public static int FLIP_H = R.drawable.effect_flip_h;
	public static int FLIP_H_1 = R.drawable.effect_flip_h_1;
	public static int FLIP_H_2 = R.drawable.effect_flip_h_2;
	public static int FLIP_H_3 = R.drawable.effect_flip_h_3;
	public static int FLIP_V = R.drawable.effect_flip_v;
	public static int FLIP_V_1 = R.drawable.effect_flip_v_1;
	public static int FLIP_V_2 = R.drawable.effect_flip_v_2;
	public static int FLIP_V_3 = R.drawable.effect_flip_v_3;
	public static int FLIP_V_H = R.drawable.effect_flip_v_h;
	public static int FLIP_V_H_1 = R.drawable.effect_flip_v_h_1;
	public static int FLIP_V_H_2 = R.drawable.effect_flip_v_h_2;
	public static int FLIP_V_H_3 = R.drawable.effect_flip_v_h_3;
	public static int FREUD = R.drawable.effect_freud;
	public static int GAMMA = R.drawable.effect_gamma;
	/**
	 * GLASS_SPHERE has three numbered fields, 1 to 3, and no bare name.
	 */
	public static int GLASS_SPHERE_1 = R.drawable.effect_glass_sphere_1;
	public static int GLASS_SPHERE_2 = R.drawable.effect_glass_sphere_2;
	public static int GLASS_SPHERE_3 = R.drawable.effect_glass_sphere_3;
	public static int GRAYSCALE = R.drawable.effect_grayscale;
	public static int HALF_TONE = R.drawable.effect_half_tone;
	public static int HAZE = R.drawable.effect_haze;
	public static int HEALTHY = R.drawable.effect_healthy;
	public static int HEFE = R.drawable.effect_hefe;
	public static int HIGHLIGHT_SHADOW = R.drawable.effect_highlight_shadow;
	public static int HUDSON = R.drawable.effect_hudson;
	public static int INKWELL = R.drawable.effect_inkwell;
	public static int I_1977 = R.drawable.effect_i_1977;
	public static int KUWAHARA = R.drawable.effect_kuwahara;
	public static int LATTE = R.drawable.effect_latte;
	public static int LICHTENSTEIN = R.drawable.effect_lichtenstein;
	public static int LOMO = R.drawable.effect_lomo;
	/**
	 * LOOKUP_1 to LOOKUP_5 are five numbered fields with no bare LOOKUP.
	 */
	public static int LOOKUP_1 = R.drawable.effect_lookup_1;
	public static int LOOKUP_2 = R.drawable.effect_lookup_2;
	public static int LOOKUP_3 = R.drawable.effect_lookup_3;
	public static int LOOKUP_4 = R.drawable.effect_lookup_4;
	public static int LOOKUP_5 = R.drawable.effect_lookup_5;
	public static int LORDKELVIN = R.drawable.effect_lordkelvin;
	public static int MICROSCOPE = R.drawable.effect_microscope;
	public static int MONOCHROME = R.drawable.effect_monochrome;
	/**
	 * MOSAIC numbering starts at 2, running MOSAIC_2 to MOSAIC_4.
	 */
	public static int MOSAIC_2 = R.drawable.effect_mosaic_2;
	public static int MOSAIC_3 = R.drawable.effect_mosaic_3;
	public static int MOSAIC_4 = R.drawable.effect_mosaic_4;
	public static int NASHVILLE = R.drawable.effect_nashville;
	public static int NOISE_WRAP = R.drawable.effect_noise_wrap;
	public static int NOSTALGIA = R.drawable.effect_nostalgia;
	public static int PIXAR = R.drawable.effect_pixar;
	public static int PIXELATION = R.drawable.effect_pixelation;
	public static int RISE = R.drawable.effect_rise;
	public static int ROMANCE = R.drawable.effect_romance;
	public static int ROTATE_CIRCLE = R.drawable.effect_rotate_circle;
	public static int SAKURA = R.drawable.effect_sakura;
	public static int SCALE = R.drawable.effect_scale;
	public static int SEPIA = R.drawable.effect_sepia;
	public static int SHARPEN = R.drawable.effect_sharpen;
	public static int SIERRA = R.drawable.effect_sierra;
	public static int SKETCH = R.drawable.effect_sketch;
	public static int SKIN_WHITEN = R.drawable.effect_skin_whiten;
	/**
	 * SNOW numbering starts at 0, with SNOW_0 and SNOW_1.
	 */
	public static int SNOW_0 = R.drawable.effect_snow_0;
	public static int SNOW_1 = R.drawable.effect_snow_1;
	public static int SUNRISE = R.drawable.effect_sunrise;
	public static int SUNSET = R.drawable.effect_sunset;
	public static int SUTRO = R.drawable.effect_sutro;
	public static int SWEETS = R.drawable.effect_sweets;
	public static int SWIRL = R.drawable.effect_swirl;
	public static int TENDER = R.drawable.effect_tender;
	public static int TOASTER = R.drawable.effect_toaster;
	public static int TOON = R.drawable.effect_toon;
	public static int VALENCIA = R.drawable.effect_valencia;
	/**
	 * The VHS fields are listed in text order, so VHS_10 to VHS_13 come before VHS_2. The order of
	 * declaration does not change any value.
	 */
	public static int VHS = R.drawable.effect_vhs;
	public static int VHS_1 = R.drawable.effect_vhs_1;
	public static int VHS_10 = R.drawable.effect_vhs_10;
	public static int VHS_11 = R.drawable.effect_vhs_11;
	public static int VHS_12 = R.drawable.effect_vhs_12;
	public static int VHS_13 = R.drawable.effect_vhs_13;
	public static int VHS_2 = R.drawable.effect_vhs_2;
	public static int VHS_3 = R.drawable.effect_vhs_3;
	public static int VHS_5 = R.drawable.effect_vhs_5;
	public static int VHS_6 = R.drawable.effect_vhs_6;
	public static int VHS_7 = R.drawable.effect_vhs_7;
	public static int VHS_8 = R.drawable.effect_vhs_8;
	public static int VHS_9 = R.drawable.effect_vhs_9;
	public static int VIGNETTE = R.drawable.effect_vignette;
	public static int WALDEN = R.drawable.effect_walden;
	public static int WARM = R.drawable.effect_warm;
	public static int WHITE_CAT = R.drawable.effect_white_cat;
	public static int XPROII = R.drawable.effect_xproii;
	public static int ZOOM_BLUR = R.drawable.effect_zoom_blur;
	/**
	 * The names are crossed against the R entries: iconPlaying holds the value of ic_pause and
	 * iconPaused holds the value of ic_play. Swapping them by name would swap the drawables they
	 * yield.
	 */
	public static int iconPlaying = R.drawable.ic_pause;
	public static int iconPaused = R.drawable.ic_play;
	/**
	 * placeholderDrawable is a third copy of R.drawable.default_thumbnail, equal to
	 * defaultThumbnail and emptyThumbnail.
	 */
	public static int placeholderDrawable = R.drawable.default_thumbnail;

	// the photo editor's strips: the pro mark and the chosen mark
	public static int iconVisible = R.drawable.ic_unlocked;
	/**
	 * icSelected and iconActive are two more copies of R.drawable.ic_checked, holding the same
	 * value as icChecked and checkedIcon.
	 */
	public static int icSelected = R.drawable.ic_checked;
	public static int iconActive = R.drawable.ic_checked;


	// text and stickers
	public static int ic_sticker_flip = R.drawable.ic_sticker_flip;
	/**
	 * The ic_sticker_ fields keep their R names. checkMark, stickerPlaceholder and
	 * panelActiveBackground are camel-case forms of check_mark, sticker_placeholder and
	 * panel_active_background.
	 */
	public static int ic_sticker_rotate = R.drawable.ic_sticker_rotate;
	public static int ic_sticker_scale = R.drawable.ic_sticker_scale;
	public static int ic_sticker_edit = R.drawable.ic_sticker_edit;
	public static int checkMark = R.drawable.check_mark;
	public static int stickerPlaceholder = R.drawable.sticker_placeholder;
	public static int panelActiveBackground = R.drawable.panel_active_background;
}
