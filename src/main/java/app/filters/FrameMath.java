/*
 * Geometry and lookup helpers for frames and backgrounds. computeFrameRect fits an image-sized
 * rectangle into a frame area and pins it to one side. findRatio maps a stored int to an
 * AspectRatio, and applyBackground maps a stored int to a BackgroundType while filling a
 * caller-owned color array. Every method is static and stateless, and the singleton instance holds
 * no fields.
 */
package app.filters;

import android.graphics.Matrix;
import android.graphics.RectF;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import app.ui.AspectRatio;
import app.ui.BackgroundType;
import app.ui.FrameSide;

public final class FrameMath {
    public static final FrameMath instance = new FrameMath();

    private FrameMath() {
    }

    /**
     * For FULL this returns frameDst itself, not a copy. Otherwise it returns a new width×height
     * rectangle scaled uniformly to fit inside frameDst and centered, then moved to the requested
     * side. The passed matrix is reset and overwritten.
     */
    public static final RectF computeFrameRect(RectF frameDst, int side, int width, int height, Matrix matrix) {
        Intrinsics.checkNotNullParameter(frameDst, "frameDst");
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        if (side == FrameSide.FULL.getValue()) {
            return frameDst;
        }
        RectF src = new RectF(0.0f, 0.0f, (float) width, (float) height);
        matrix.reset();
        matrix.setRectToRect(src, frameDst, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(src);
        // The centered fit leaves equal gaps on both sides, so shifting by that gap lines up the
        // chosen edge. Example: with frameDst 0,0,1000,1000, a 200×100 source scales by 5 to top
        // 250 and bottom 750. TOP then shifts it by -250 to 0..500, and BOTTOM by +250 to
        // 500..1000. An unknown side keeps it centered.
        Pair offset = side == FrameSide.LEFT.getValue() ? TuplesKt.to(frameDst.left - src.left, 0.0f)
                : side == FrameSide.TOP.getValue() ? TuplesKt.to(0.0f, frameDst.top - src.top)
                        : side == FrameSide.RIGHT.getValue() ? TuplesKt.to(src.left - frameDst.left, 0.0f)
                                : side == FrameSide.BOTTOM.getValue() ? TuplesKt.to(0.0f, src.top - frameDst.top)
                                        : TuplesKt.to(0.0f, 0.0f);
        src.offset(((Number) offset.getFirst()).floatValue(), ((Number) offset.getSecond()).floatValue());
        return src;
    }

    /**
     * Returns the first entry whose value matches, and falls back to RATIO_FREE instead of null.
     */
    public static final AspectRatio findRatio(int value) {
        Iterator iterator = AspectRatio.getEntries().iterator();
        Object match = null;
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            if (((AspectRatio) candidate).getValue() == value) {
                match = candidate;
                break;
            }
        }
        AspectRatio aspectRatio = (AspectRatio) match;
        return aspectRatio == null ? AspectRatio.RATIO_FREE : aspectRatio;
    }

    /**
     * Returns the first type whose value matches and writes colors as a side effect. Fixed-color
     * types set both slots, and SOLID copies slot 0 into slot 1. Gradient types leave the caller's
     * colors untouched, so colors needs at least two slots for every other branch.
     */
    public static final BackgroundType applyBackground(int type, int[] colors) {
        Intrinsics.checkNotNullParameter(colors, "colors");
        BackgroundType backgroundType = BackgroundType.BLACK;
        if (type == backgroundType.getValue()) {
            colors[0] = -16777216;
            colors[1] = -16777216;
            return backgroundType;
        }
        backgroundType = BackgroundType.WHITE;
        if (type == backgroundType.getValue()) {
            colors[0] = -1;
            colors[1] = -1;
            return backgroundType;
        }
        backgroundType = BackgroundType.BLUR;
        if (type == backgroundType.getValue()) {
            colors[0] = 0;
            colors[1] = 0;
            return backgroundType;
        }
        backgroundType = BackgroundType.BLUR_EXTERNAL;
        if (type == backgroundType.getValue()) {
            colors[0] = 0;
            colors[1] = 0;
            return backgroundType;
        }
        backgroundType = BackgroundType.SOLID;
        if (type == backgroundType.getValue()) {
            colors[1] = colors[0];
            return backgroundType;
        }
        backgroundType = BackgroundType.GRADIENT_L_R;
        if (type == backgroundType.getValue()) {
            return backgroundType;
        }
        backgroundType = BackgroundType.GRADIENT_TR_BL;
        if (type == backgroundType.getValue()) {
            return backgroundType;
        }
        backgroundType = BackgroundType.GRADIENT_T_B;
        if (type == backgroundType.getValue()) {
            return backgroundType;
        }
        backgroundType = BackgroundType.GRADIENT_TL_BR;
        if (type == backgroundType.getValue()) {
            return backgroundType;
        }
        backgroundType = BackgroundType.GRADIENT_RADIAL;
        if (type == backgroundType.getValue()) {
            return backgroundType;
        }
        // Any unmatched value lands here with both slots cleared, as does TRANSPARENT's own value.
        backgroundType = BackgroundType.TRANSPARENT;
        colors[0] = 0;
        colors[1] = 0;
        return backgroundType;
    }
}
