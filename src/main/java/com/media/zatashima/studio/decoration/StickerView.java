/*
 * Displays a stack of bitmap stickers over an editing surface and lets the user move, scale,
 * rotate, flip, edit or delete them by touch. The list stickers keeps the selected, topmost
 * sticker at index 0: drawing walks it from the end so index 0 paints last, and touch hit tests
 * walk it from index 0. Each sticker carries two matrices, matrix for the bitmap and baseMatrix
 * for the frame and handles, and mapCorners refreshes their corner arrays before hit tests and
 * after every gesture step. ACTION_DOWN picks a touch mode, runs onHandlePressed and
 * commitTouchState, and each later ACTION_MOVE rebuilds both matrices from the saved copies.
 * onBoundChanged supplies the crop bounds that onDraw dims outside of, plus the guide lines drawn
 * during a drag.
 */
package com.media.zatashima.studio.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.media.zatashima.studio.history.model.StickerInfo;

import app.filters.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import callback.OnBoundChangedListener;

import app.resources.Colors;
import app.resources.Dimens;
import app.resources.Drawables;

/**
 * Implements OnBoundChangedListener so a bounds source can push crop rectangles into
 * onBoundChanged, which may be called off the UI thread because it redraws through postInvalidate.
 */
public class StickerView extends View implements OnBoundChangedListener
{   
    /**
     * The dark color draws the wide outer stroke and the handle rings, and the light color draws
     * the narrower inner stroke, so each edge shows as a light line with a dark outline.
     */
    private static final int FRAME_DARK = 0xFF999999;
    private static final int FRAME_LIGHT = 0xFFEEEEEE;

    /**
     * Touch modes are compared by equality everywhere except onDraw, which draws guides for every
     * mode at or above TOUCH_MODE_MOVE (move, handle and rotate), so new values must keep that
     * ordering.
     */
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_CLOSE = 2;
    private static final int TOUCH_MODE_FLIP = 4;
    private static final int TOUCH_MODE_EDIT = 6;
    private static final int TOUCH_MODE_MOVE = 8;
    private static final int TOUCH_MODE_HANDLE = 16;
    private static final int TOUCH_MODE_ROTATE = 18;

    /**
     * Both listeners may stay null; every call site checks before calling them.
     */
    private OnEditTextListener editTextListener;
    private OnStickerDeletedListener stickerDeletedListener;

    /**
     * Reused destination rectangle for the handle icons, so drawing a frame allocates no RectF.
     */
    private final RectF drawRect = new RectF();

    private final Paint bitmapPaint = AppUtils.createPaint();
    private final Paint framePaint = AppUtils.createPaint();
    /**
     * The constructor gives iconPaint a themeColor filter in SRC_ATOP mode, which tints every
     * opaque icon pixel with the theme color.
     */
    private final Paint iconPaint = AppUtils.createPaint();
    private final Paint linePaint = AppUtils.createPaint();

    private final int frameColor = FRAME_DARK;
    private final int frameInnerColor = FRAME_LIGHT;

    private final float[] matrixValues = new float[9];
    /**
     * Raw list of ImageDecoration. Index 0 is the selected sticker, and handles, moves and
     * commitTouchState act only on it.
     */
    private final ArrayList stickers = new ArrayList();

    /**
     * Set by onBoundChanged; while true, onDraw dims everything outside clipRect.
     */
    private boolean clipActive;
    /**
     * Guide line endpoints filled by onBoundChanged. pointTopLeft to pointRightTop and
     * pointBottomLeft to pointRightBottom are horizontal; pointTopEdgeLeft to pointBottomEdgeLeft
     * and pointBottomRight to pointBottomEdgeRight are vertical.
     */
    private final PointF pointTopLeft = new PointF();
    private final PointF pointBottomLeft = new PointF();
    private final PointF pointTopEdgeLeft = new PointF();
    private final PointF pointBottomRight = new PointF();
    private final PointF pointRightTop = new PointF();
    private final PointF pointRightBottom = new PointF();
    private final PointF pointBottomEdgeLeft = new PointF();
    private final PointF pointBottomEdgeRight = new PointF();

    private final int themeColor = AppUtils.getColor(getContext(), Colors.accent);
    private final RectF clipRect = new RectF();

    private final Bitmap flipIcon = BitmapFactory.decodeResource(getContext().getResources(), Drawables.ic_sticker_flip);
    private final Bitmap rotateIcon = BitmapFactory.decodeResource(getContext().getResources(), Drawables.ic_sticker_rotate);
    private final Bitmap scaleIcon = BitmapFactory.decodeResource(getResources(), Drawables.ic_sticker_scale);
    private final Bitmap editIcon = BitmapFactory.decodeResource(getResources(), Drawables.ic_sticker_edit);

    private final float maxStickerSize;
    private final float iconRadius;
    private final float iconBackgroundRadius;
    private final float iconHalfSize;
    private final float minStickerDimension;
    /**
     * Half side of the square hit box around each corner handle.
     */
    private final float touchTolerance;
    private final float frameStrokeWidth;
    private final float innerStrokeWidth;
    /**
     * How close the bounds width or height must come to its maximum before onBoundChanged
     * activates the clip.
     */
    private final float edgeSnapThreshold;

    /**
     * Overlay color painted outside clipRect, with its alpha reduced by the mask in the
     * constructor.
     */
    private final int clipColor;
    private final float crossHalfSize;
    private final boolean guidesEnabled;
    /**
     * Divisor that places the guide lines in from each clip edge; see the constructor for worked
     * values.
     */
    private final float cropScale;

    /**
     * downX and downY hold the ACTION_DOWN point, which is the origin of move translations. prevX
     * and prevY hold the previous event point for rotation steps. touchX and touchY hold the
     * current point, which onHandlePressed also reads.
     */
    private float downX;
    private float downY;
    private float prevX;
    private float prevY;
    private float touchX;
    private float touchY;
    /**
     * Gap between the finger and the frame's bottom-right corner at the start of a scale,
     * subtracted on each move so the sticker does not jump to the finger.
     */
    private float distanceOffset;
    /**
     * Set through setViewSize; placeStickerInView and updateMatrices read these values.
     */
    private int viewWidth;
    private int viewHeight;

    private int touchMode = TOUCH_MODE_NONE;

    public StickerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        AppUtils.prepareView(this);

        // With iconRadius 20 and a frame width of 4, iconBackgroundRadius is 22, icons fill a
        // 54-pixel square, the minimum left-edge length is 64, the hit box is 40 wide and the
        // delete cross reaches about 10.1 from the corner.
        maxStickerSize = context.getResources().getDimensionPixelSize(Dimens.sticker_size);
        iconRadius = context.getResources().getDimensionPixelSize(Dimens.sticker_icon_radius);
        iconBackgroundRadius = iconRadius + 2;
        iconHalfSize = iconRadius * 1.35f;
        minStickerDimension = iconRadius * 3.2f;
        touchTolerance = iconRadius;
        // The width is at least 4, so innerStrokeWidth is at least 2 and the light line leaves at
        // least 1 dark pixel on each side.
        frameStrokeWidth = Math.max(context.getResources().getDimensionPixelSize(Dimens.sticker_frame_width), 4);
        innerStrokeWidth = frameStrokeWidth - 2;
        edgeSnapThreshold = frameStrokeWidth * 2;
        iconPaint.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP));
        // The mask keeps the overlay's RGB and clears every alpha bit except the top one, so an
        // opaque overlay becomes alpha 0x80 and an overlay with alpha below 0x80 becomes fully
        // transparent.
        clipColor = AppUtils.getColor(context, Colors.overlay) & 0x80ffffff;
        // sqrt(r²/2) is r/√2, the x and y offset where a 45-degree line meets a circle of radius
        // r. Subtracting the stroke width keeps the cross ends inside the handle disc.
        crossHalfSize = (float) (Math.sqrt(touchTolerance * touchTolerance / 2) - frameStrokeWidth);
        guidesEnabled = AppUtils.guideMode >= 1;
        // With guideMode 1 the divisor is 3, so a 300-pixel-wide clip gets vertical guides 100
        // pixels in from each side. Any other enabled mode uses 2.618, giving about 114.6.
        cropScale = 2 + (AppUtils.guideMode == 1 ? 1f : 0.618f);
    }

    /**
     * Euclidean distance between two points, used for edge lengths, half diagonals and finger
     * distance from a sticker's center.
     */
    private float distance(float x1, float y1, float x2, float y2)
    {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Selecting a sticker means moving it to index 0, which both the draw order and the gesture
     * code rely on. A sticker not in the list is ignored.
     */
    private void moveStickerToTop(ImageDecoration sticker)
    {
        if (isStickerListEmpty()) return;

        if (stickers.contains(sticker))
        {
            stickers.remove(sticker);
            stickers.add(0, sticker);
        }
    }

    private void clipOutFrame(Canvas canvas)
    {
        // Removes clipRect from the clip, so the drawColor that follows covers only the area
        // outside the crop. onDraw restores the canvas afterwards.
        canvas.clipOutRect(clipRect);
    }

    /**
     * Draws from basePoints, the frame corners, rather than the bitmap corners, so a flip leaves
     * the handles where they are. Corner order follows mapCorners: indices 0–1 top-left, 2–3
     * top-right, 4–5 bottom-left, 6–7 bottom-right.
     */
    private void drawStickerFrame(Canvas canvas, ImageDecoration sticker)
    {
        float[] points = sticker.basePoints;
        boolean isText = sticker.getTextInfo() != null;

        // Draw outer border (dark color)
        framePaint.setColor(FRAME_DARK);
        framePaint.setStrokeWidth(frameStrokeWidth);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(points[0], points[1], points[2], points[3], framePaint); // top
        canvas.drawLine(points[0], points[1], points[4], points[5], framePaint); // left
        canvas.drawLine(points[2], points[3], points[6], points[7], framePaint); // right
        canvas.drawLine(points[4], points[5], points[6], points[7], framePaint); // bottom

        // Draw corner circles (dark color)
        framePaint.setStyle(Paint.Style.FILL);
        // These dark discs are 2 pixels wider than the light discs drawn below, which leaves a
        // dark ring around each handle.
        canvas.drawCircle(points[2], points[3], iconBackgroundRadius, framePaint);
        canvas.drawCircle(points[4], points[5], iconBackgroundRadius, framePaint);
        canvas.drawCircle(points[0], points[1], iconBackgroundRadius, framePaint);
        canvas.drawCircle(points[6], points[7], iconBackgroundRadius, framePaint);

        // Draw inner border (light color)
        framePaint.setColor(FRAME_LIGHT);
        // The narrower light stroke on top of the dark one keeps only a thin dark outline visible.
        framePaint.setStrokeWidth(innerStrokeWidth);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(points[0], points[1], points[2], points[3], framePaint);
        canvas.drawLine(points[0], points[1], points[4], points[5], framePaint);
        canvas.drawLine(points[2], points[3], points[6], points[7], framePaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], framePaint);

        // Draw icons at corners
        sticker.baseMatrix.getValues(matrixValues);
        framePaint.setStyle(Paint.Style.FILL);

        // Top-right: rotate handle
        canvas.drawCircle(points[2], points[3], iconRadius, framePaint);
        // The icon is drawn only when AppUtils.isValidBitmap accepts it; the handle disc above is
        // drawn either way.
        if (AppUtils.isValidBitmap(rotateIcon))
        {
            drawRect.set(points[2] - iconHalfSize, points[3] - iconHalfSize,
                    points[2] + iconHalfSize, points[3] + iconHalfSize);
            canvas.drawBitmap(rotateIcon, null, drawRect, iconPaint);
        }

        // Bottom-left: flip handle, or edit handle for text stickers
        canvas.drawCircle(points[4], points[5], iconRadius, framePaint);
        // Text stickers show the edit icon on this handle, which matches onHandlePressed opening
        // the editor there instead of flipping.
        Bitmap actionIcon = isText ? editIcon : flipIcon;
        if (AppUtils.isValidBitmap(actionIcon))
        {
            drawRect.set(points[4] - iconHalfSize, points[5] - iconHalfSize,
                    points[4] + iconHalfSize, points[5] + iconHalfSize);
            canvas.drawBitmap(actionIcon, null, drawRect, iconPaint);
        }

        // Top-left and bottom-right circles; bottom-right: scale handle
        canvas.drawCircle(points[0], points[1], iconRadius, framePaint);
        canvas.drawCircle(points[6], points[7], iconRadius, framePaint);
        if (AppUtils.isValidBitmap(scaleIcon))
        {
            drawRect.set(points[6] - iconHalfSize, points[7] - iconHalfSize,
                    points[6] + iconHalfSize, points[7] + iconHalfSize);
            canvas.drawBitmap(scaleIcon, null, drawRect, iconPaint);
        }

        // Draw the cross on the top-left delete handle
        framePaint.setColor(themeColor);
        // framePaint is still in FILL style with innerStrokeWidth. Canvas.drawLine ignores the
        // fill style, so the cross arms are innerStrokeWidth wide and drawn in themeColor.
        canvas.drawLine(points[0] - crossHalfSize, points[1] - crossHalfSize,
                points[0] + crossHalfSize, points[1] + crossHalfSize, framePaint);
        canvas.drawLine(points[0] + crossHalfSize, points[1] - crossHalfSize,
                points[0] - crossHalfSize, points[1] + crossHalfSize, framePaint);
    }

    /**
     * Draws the four guide lines in the same two-pass dark-then-light style as the frame. onDraw
     * calls this before drawStickers, so the guides sit under the stickers.
     */
    private void drawBorder(Canvas canvas)
    {
        linePaint.setColor(FRAME_DARK);
        linePaint.setStrokeWidth(frameStrokeWidth);
        canvas.drawLine(pointTopLeft.x, pointTopLeft.y, pointRightTop.x, pointRightTop.y, linePaint);
        canvas.drawLine(pointBottomLeft.x, pointBottomLeft.y, pointRightBottom.x, pointRightBottom.y, linePaint);
        canvas.drawLine(pointTopEdgeLeft.x, pointTopEdgeLeft.y, pointBottomEdgeLeft.x, pointBottomEdgeLeft.y, linePaint);
        canvas.drawLine(pointBottomRight.x, pointBottomRight.y, pointBottomEdgeRight.x, pointBottomEdgeRight.y, linePaint);

        linePaint.setColor(FRAME_LIGHT);
        linePaint.setStrokeWidth(innerStrokeWidth);
        canvas.drawLine(pointTopLeft.x, pointTopLeft.y, pointRightTop.x, pointRightTop.y, linePaint);
        canvas.drawLine(pointBottomLeft.x, pointBottomLeft.y, pointRightBottom.x, pointRightBottom.y, linePaint);
        canvas.drawLine(pointTopEdgeLeft.x, pointTopEdgeLeft.y, pointBottomEdgeLeft.x, pointBottomEdgeLeft.y, linePaint);
        canvas.drawLine(pointBottomRight.x, pointBottomRight.y, pointBottomEdgeRight.x, pointBottomEdgeRight.y, linePaint);
    }

    /**
     * Walks from the last index down to 0, so the selected sticker at index 0 paints on top of the
     * others.
     */
    private void drawStickers(Canvas canvas)
    {
        for (int i = stickers.size() - 1; i >= 0; i--)
        {
            ImageDecoration sticker = (ImageDecoration) stickers.get(i);
            // Each sticker gets its own try block, so an exception from one sticker is logged and
            // the remaining stickers still draw.
            try
            {
                Bitmap bitmap = sticker.getBitmap();
                if (AppUtils.isValidBitmap(bitmap))
                {
                    canvas.drawBitmap(bitmap, sticker.matrix, bitmapPaint);
                    // The bitmap is always drawn with matrix, and the frame only while frameHidden
                    // is false.
                    if (!sticker.frameHidden) drawStickerFrame(canvas, sticker);
                }
            }
            catch (Exception e) { AppUtils.logException(e); }
        }
    }

    /**
     * Returns the signed angle in degrees that turns the ray from the center to (fromX, fromY)
     * onto the ray from the center to (toX, toY). The law of cosines gives the unsigned size, and
     * the branches below choose the sign. A positive result means clockwise on screen (y grows
     * downward), which is the direction of a positive Matrix.postRotate.
     */
    private double angleBetween(float centerX, float centerY, float fromX, float fromY, float toX, float toY)
    {
        double a = Math.sqrt(((fromX - toX) * (fromX - toX)) + ((fromY - toY) * (fromY - toY)));
        double b = Math.sqrt(((centerX - toX) * (centerX - toX)) + ((centerY - toY) * (centerY - toY)));
        double c = Math.sqrt(((fromX - centerX) * (fromX - centerX)) + ((fromY - centerY) * (fromY - centerY)));
        // With center (0,0), from (-1,-1) and to (1,-1): a = 2 and b = c = √2, so the cosine is
        // (2+2−4)/4 = 0 and the angle is 90. The first branch then returns +90. If from or to lies
        // on the center, or rounding pushes the cosine outside [-1, 1], the result is NaN.
        double radians = Math.acos((b * b + c * c - a * a) / (b * 2.0 * c));
        double angle = radians * 180 / Math.PI;

        // These eight cases cover points on opposite sides of one axis through the center, such as
        // both above the center with from on the left and to on the right. Each case fixes the
        // sign directly.
        if (fromY < centerY && toY < centerY && fromX < centerX && toX > centerX) return angle;

        if (fromY < centerY && toY < centerY && fromX >= centerX && toX <= centerX) return -angle;

        if (fromY > centerY && toY > centerY && fromX < centerX && toX > centerX) return -angle;

        if (fromY > centerY && toY > centerY && fromX > centerX && toX < centerX) return angle;

        if (fromX < centerX && toX < centerX && fromY < centerY && toY > centerY) return -angle;

        if (fromX < centerX && toX < centerX && fromY > centerY && toY < centerY) return angle;

        if (fromX > centerX && toX > centerX && fromY > centerY && toY < centerY) return -angle;

        if (fromX > centerX && toX > centerX && fromY < centerY && toY > centerY) return angle;

        // When both points share a quadrant, the slopes decide the sign. For from (1,1) with slope
        // 1 and to (2,1) with slope 0.5, both lie below-right, slopeFrom is greater than slopeTo,
        // and the result is −angle (counterclockwise on screen). A point exactly on an axis falls
        // through to +angle.
        double slopeFrom = (fromY - centerY) / (fromX - centerX);
        double slopeTo = (toY - centerY) / (toX - centerX);
        if ((fromX > centerX && fromY > centerY && toX > centerX && toY > centerY) && (slopeFrom > slopeTo))
        {
            return -angle;
        }
        if ((fromX > centerX && fromY < centerY && toX > centerX && toY < centerY) && (slopeFrom > slopeTo))
        {
            return -angle;
        }
        if ((fromX < centerX && fromY < centerY && toX < centerX && toY < centerY) && (slopeFrom > slopeTo))
        {
            return -angle;
        }
        if ((fromX < centerX && fromY > centerY && toX < centerX && toY > centerY) && (slopeFrom > slopeTo))
        {
            return -angle;
        }
        return angle;
    }

    /**
     * The hit test uses a square box, not a circle, so a touch up to touchTolerance away on each
     * axis still hits, which is up to about 1.41 × touchTolerance on the diagonal.
     */
    private boolean isInTopLeftHandle(float touchX, float touchY, float[] points)
    {
        return touchX <= points[0] + touchTolerance && touchX >= points[0] - touchTolerance &&
                touchY <= points[1] + touchTolerance && touchY >= points[1] - touchTolerance;
    }

    /**
     * Maps the touch back into the bitmap's own pixel space with the inverse of the given matrix,
     * then checks it against the bitmap's size. Because baseMatrix is passed, the hit area follows
     * the frame rather than a flipped bitmap.
     */
    private boolean isInsideBitmap(float x, float y, Matrix matrix, Bitmap bitmap)
    {
        float pointX, pointY;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] mappedPoint = new float[2];
        mapCorners(inverse, new float[8], bitmap);
        pointX = x;
        pointY = y;
        inverse.mapPoints(mappedPoint, new float[]{ pointX, pointY });
        // The comparisons are strict, so points exactly on the bitmap edge count as outside.
        return mappedPoint[0] > 0 && mappedPoint[0] < bitmap.getWidth() &&
                mappedPoint[1] > 0 && mappedPoint[1] < bitmap.getHeight();
    }

    private boolean isInBottomLeftHandle(float touchX, float touchY, float[] points)
    {
        return touchX <= points[4] + touchTolerance && touchX >= points[4] - touchTolerance &&
                touchY <= points[5] + touchTolerance && touchY >= points[5] - touchTolerance;
    }

    private boolean isStickerListEmpty()
    {
        return stickers == null || stickers.isEmpty();
    }

    private boolean isInTopRightHandle(float touchX, float touchY, float[] points)
    {
        return touchX <= points[2] + touchTolerance && touchX >= points[2] - touchTolerance &&
                touchY <= points[3] + touchTolerance && touchY >= points[3] - touchTolerance;
    }

    /**
     * Returns true if the touch falls in the hit box of any of the four corners, tested in the
     * order top-left, bottom-right, top-right, bottom-left. onHandlePressed then decides which
     * handle was meant.
     */
    private boolean isTouchingAnyHandle(float touchX, float touchY, float[] points)
    {
        boolean result = false;
        if (touchX <= points[0] + touchTolerance && touchX >= points[0] - touchTolerance &&
                touchY <= points[1] + touchTolerance && touchY >= points[1] - touchTolerance)
        {
            result = true;
        }
        else if (touchX <= points[6] + touchTolerance && touchX >= points[6] - touchTolerance &&
                touchY <= points[7] + touchTolerance && touchY >= points[7] - touchTolerance)
        {
            result = true;
        }
        else if (touchX <= points[2] + touchTolerance && touchX >= points[2] - touchTolerance &&
                touchY <= points[3] + touchTolerance && touchY >= points[3] - touchTolerance)
        {
            result = true;
        }
        else if (touchX <= points[4] + touchTolerance && touchX >= points[4] - touchTolerance &&
                touchY <= points[5] + touchTolerance && touchY >= points[5] - touchTolerance)
        {
            result = true;
        }
        return result;
    }

    /**
     * Applies the affine part of the matrix (values 0–5) to the bitmap corners (0,0), (w,0), (0,h)
     * and (w,h), and writes x,y pairs into corners[0..7] in that order. Perspective values are not
     * used.
     */
    private void mapCorners(Matrix matrix, float[] corners, Bitmap bitmap)
    {
        float[] values = new float[9];
        matrix.getValues(values);
        corners[0] = (values[0] * 0f) + (values[1] * 0f) + values[2];
        corners[1] = (values[3] * 0f) + (values[4] * 0f) + values[5];
        corners[2] = (values[0] * bitmap.getWidth()) + (values[1] * 0f) + values[2];
        corners[3] = (values[3] * bitmap.getWidth()) + (values[4] * 0f) + values[5];
        corners[4] = (values[0] * 0f) + (values[1] * bitmap.getHeight()) + values[2];
        corners[5] = (values[3] * 0f) + (values[4] * bitmap.getHeight()) + values[5];
        corners[6] = (values[0] * bitmap.getWidth()) + (values[1] * bitmap.getHeight()) + values[2];
        corners[7] = (values[3] * bitmap.getWidth()) + (values[4] * bitmap.getHeight()) + values[5];
    }

    private void computeCenter(PointF center, float x0, float y0, float x1, float y1)
    {
        center.set((x0 + x1) / 2F, (y0 + y1) / 2F);
    }

    /**
     * Recomputes the center of the sticker at index 0 as the midpoint of its drawn top-left and
     * bottom-right corners, which is the diagonal midpoint of the bitmap.
     */
    private void updateFirstCenter()
    {
        if (isStickerListEmpty()) return;
        ImageDecoration sticker = (ImageDecoration) stickers.get(0);
        computeCenter(sticker.center, sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[6], sticker.transformedPoints[7]);
    }

    /**
     * Runs on ACTION_DOWN after the touched sticker has been moved to index 0 and touchMode has
     * been set to TOUCH_MODE_HANDLE. It either finishes the action at once (delete, edit, flip) or
     * prepares the rotate or scale state that ACTION_MOVE reads.
     */
    private void onHandlePressed(float x, float y)
    {
        if (isStickerListEmpty()) return;
        ImageDecoration sticker = (ImageDecoration) stickers.get(0);

        if (isInTopLeftHandle(x, y, sticker.basePoints))
        {
            // Delete handle
            if (!sticker.frameHidden)
            {
                // Deleting removes index 0, so commitTouchState sees TOUCH_MODE_CLOSE and only
                // redraws instead of touching the next sticker.
                touchMode = TOUCH_MODE_CLOSE;
                deleteSticker(sticker);
            }
            else touchMode = TOUCH_MODE_NONE;
            return;
        }

        if (isInBottomLeftHandle(x, y, sticker.basePoints))
        {
            // Flip/Edit handle
            if (sticker.getTextInfo() != null)
            {
                if (editTextListener != null)
                {
                    // The text sticker is taken out of the list and handed to the listener. With
                    // no listener, it stays in place, but the mode is still EDIT.
                    editTextListener.onEditText((ImageDecoration) stickers.remove(0));
                    invalidate();
                }
                touchMode = TOUCH_MODE_EDIT;
                return;
            }

            computeCenter(sticker.center, sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[6], sticker.transformedPoints[7]);
            float[] transformValues = new float[9];
            sticker.baseMatrix.getValues(transformValues);
            // For a base matrix that rotates by θ with uniform scale s, values[0] is s·cosθ and
            // values[1] is −s·sinθ, so this gives θ in degrees; 57.29… is degrees per radian.
            float rotationAngle = (float) - (Math.atan2(transformValues[1], transformValues[0]) * 57.29577951308232);

            // This rotates the bitmap back to upright about its center, mirrors it horizontally,
            // then rotates it forward again. The result is a flip along the sticker's own axis.
            // Only matrix changes, so the frame and handles stay put.
            sticker.matrix.postRotate(-rotationAngle, sticker.center.x, sticker.center.y);
            sticker.matrix.postScale(-1, 1, sticker.center.x, sticker.center.y);
            sticker.matrix.postRotate(rotationAngle, sticker.center.x, sticker.center.y);
            sticker.flipped = !sticker.flipped;
            touchMode = TOUCH_MODE_FLIP;
            return;
        }

        // A top-right hit means rotation; otherwise the bottom-right handle keeps
        // TOUCH_MODE_HANDLE and the drag scales the sticker.
        if (isInTopRightHandle(x, y, sticker.basePoints)) touchMode = TOUCH_MODE_ROTATE;
        computeCenter(sticker.center, sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[6], sticker.transformedPoints[7]);
        // prevX and prevY equal touchX and touchY at this point, so the two points coincide and
        // the angle is normally 0. This starts the gesture's running rotation total at zero.
        sticker.rotation = (float) angleBetween(sticker.center.x, sticker.center.y, prevX, prevY, touchX, touchY);
        // The drawn half diagonal at the start of the gesture. Each move divides the new finger
        // distance by this value to get the scale factor.
        sticker.initialDistance = distance(sticker.center.x, sticker.center.y, sticker.transformedPoints[6], sticker.transformedPoints[7]);

        float halfDiagonal = distance(sticker.center.x, sticker.center.y, sticker.basePoints[6], sticker.basePoints[7]);
        float touchDistance = distance(sticker.center.x, sticker.center.y, touchX, touchY);
        // If the frame's half diagonal is 100 and the finger is 108 from the center, the offset is
        // 8. A later finger distance of 158 then counts as 150.
        distanceOffset = touchDistance - halfDiagonal;
        // The factor that would shrink the frame's left edge to exactly minStickerDimension.
        // Scaling falls back to it when a drag would go smaller.
        sticker.minScale = minStickerDimension / distance(sticker.basePoints[0], sticker.basePoints[1], sticker.basePoints[4], sticker.basePoints[5]);

        // If the drawn bitmap is already shorter than the minimum, matrix is rescaled so its half
        // diagonal matches the frame's. commitTouchState saves this corrected matrix as the
        // gesture's starting point.
        if (distance(sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[4], sticker.transformedPoints[5]) < minStickerDimension)
        {
            float newDistance = distance(sticker.center.x, sticker.center.y, sticker.basePoints[6], sticker.basePoints[7]);
            float scaleFactor = newDistance / sticker.initialDistance;
            sticker.matrix.postScale(scaleFactor, scaleFactor, sticker.center.x, sticker.center.y);
            sticker.initialDistance = newDistance;
        }
    }

    /**
     * Ends ACTION_DOWN handling: it shows the selected sticker's frame and copies both matrices
     * into the saved copies. Each ACTION_MOVE rebuilds the matrices from those copies, so the
     * steps of a gesture do not build on one another.
     */
    private void commitTouchState()
    {
        // After a delete or an edit, index 0 may hold a different sticker, so only a redraw is done.
        if (touchMode == TOUCH_MODE_CLOSE || touchMode == TOUCH_MODE_EDIT)
        {
            invalidate();
            return;
        }
        if (isStickerListEmpty()) return;

        ImageDecoration sticker = (ImageDecoration) stickers.get(0);
        if (sticker.frameHidden)
        {
            sticker.frameHidden = false;
        }
        invalidate();
        sticker.savedMatrix.set(sticker.matrix);
        sticker.savedBaseMatrix.set(sticker.baseMatrix);
    }

    /**
     * Inserts the sticker at index 0, centers its bitmap in the view and scales it about the view
     * center. The same result is copied into baseMatrix so frame and bitmap start aligned. The
     * view size must already be set through setViewSize; at 0 by 0 the sticker is centered on the
     * view's origin.
     */
    private void placeStickerInView(ImageDecoration sticker, float scaleFactor, boolean isScale, boolean isAdd)
    {
        stickers.add(0, sticker);
        int bitmapWidth = sticker.bitmap.getWidth();
        int bitmapHeight = sticker.bitmap.getHeight();

        sticker.matrix.setTranslate((viewWidth / 2f) - (bitmapWidth / 2f), (viewHeight / 2f) - (bitmapHeight / 2f));

        if (isScale)
        {
            sticker.matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
        }
        else
        {
            float targetScale = isAdd ? 1f : 1.75f;
            // Takes the larger of the two scales so the sticker meets at least one target. With
            // maxStickerSize 200, a minimum of 64 and a 400×100 bitmap, isAdd gives max(0.5, 0.64)
            // = 0.64, and otherwise the factor 1.75 gives max(0.875, 1.12) = 1.12.
            float scale = Math.max((maxStickerSize * targetScale) / bitmapWidth, (minStickerDimension * targetScale) / bitmapHeight);
            sticker.matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        }

        mapCorners(sticker.matrix, sticker.transformedPoints, sticker.bitmap);
        sticker.baseMatrix.set(sticker.matrix);
        mapCorners(sticker.baseMatrix, sticker.basePoints, sticker.bitmap);
        computeCenter(sticker.center, sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[6], sticker.transformedPoints[7]);
        // originalCenter keeps the placement center. updateMatrices scales about it later.
        computeCenter(sticker.originalCenter, sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[6], sticker.transformedPoints[7]);
        invalidate();
    }

    /**
     * isAdd selects the base size (factor 1); false selects the larger 1.75 size.
     */
    public void addSticker(ImageDecoration sticker, boolean isAdd)
    {
        placeStickerInView(sticker, 1f, false, isAdd);
    }

    /**
     * Uses the caller's scale factor as is, instead of deriving one from the sticker size limits.
     */
    public void addStickerWithScale(ImageDecoration sticker, float scaleFactor)
    {
        placeStickerInView(sticker, scaleFactor, true, false);
    }

    /**
     * Reconciles the view with a saved list. Stickers whose id is absent from the infos are
     * removed, and the infos that have no matching sticker are returned for the caller to create.
     * For infos with handlers 1, 2 and 3 and stickers with ids 2 and 4, sticker 4 is removed and
     * the infos for 1 and 3 are returned.
     */
    public ArrayList syncStickers(StickerInfo[] stickerInfos)
    {
        ArrayList stickerIds = new ArrayList();
        ArrayList resultList = new ArrayList(Arrays.asList(stickerInfos));
        ArrayList removeList = new ArrayList();
        ArrayList localStickers = new ArrayList();

        for (StickerInfo info : stickerInfos) stickerIds.add((long) info.getHandler());

        for (Object stickerObj : stickers)
        {
            ImageDecoration sticker = (ImageDecoration) stickerObj;
            if (stickerIds.contains(sticker.getId())) localStickers.add(sticker);
            else removeList.add(sticker);
        }

        if (!removeList.isEmpty())
        {
            for (Object removeObj : removeList)
            {
                ImageDecoration sticker = (ImageDecoration) removeObj;
                // Removed stickers are left with frameHidden false.
                sticker.frameHidden = false;
                stickers.remove(sticker);
            }
            invalidate();
            removeList.clear();
        }

        if (!localStickers.isEmpty())
        {
            for (Object localObj : localStickers)
            {
                ImageDecoration local = (ImageDecoration) localObj;
                for (StickerInfo info : stickerInfos)
                {
                    // Infos matching a sticker that is already shown are dropped from the result
                    // so that sticker is not created twice.
                    if (local.getId() == info.getHandler()) resultList.remove(info);
                }
            }
        }
        return resultList;
    }

    @Override
    public void onBoundChanged(float left, float top, float width, float height, float maxWidth, float maxHeight)
    {
        try
        {
            // The clip is active only for a non-empty rectangle whose width or height comes within
            // edgeSnapThreshold of its maximum. With a threshold of 8, width 995 against a maximum
            // of 1000 activates it, while 900×600 against 1000×800 does not.
            clipActive = width > 0 && height > 0 &&
                    (Math.abs(width - maxWidth) < edgeSnapThreshold || Math.abs(height - maxHeight) < edgeSnapThreshold);

            if (clipActive)
            {
                // The rectangle is grown by one pixel on every side, so the dimming starts just
                // outside the given bounds.
                clipRect.set(left - 1, top - 1, left + width + 1, top + height + 1);
                if (guidesEnabled)
                {
                    // The guides are placed guideX in from the left and right edges and guideY in
                    // from the top and bottom. The lines span the full clip width or height.
                    float guideX = clipRect.width() / cropScale;
                    float guideY = clipRect.height() / cropScale;
                    pointTopLeft.set(clipRect.left, clipRect.top + guideY);
                    pointBottomLeft.set(clipRect.left, clipRect.bottom - guideY);
                    pointTopEdgeLeft.set(clipRect.left + guideX, clipRect.top);
                    pointBottomRight.set(clipRect.right - guideX, clipRect.top);
                    pointRightTop.set(clipRect.right, pointTopLeft.y);
                    pointRightBottom.set(clipRect.right, pointBottomLeft.y);
                    pointBottomEdgeLeft.set(pointTopEdgeLeft.x, clipRect.bottom);
                    pointBottomEdgeRight.set(pointBottomRight.x, clipRect.bottom);
                }
            }
        }
        catch (Exception e)
        {
            AppUtils.logException(e);
            // On failure the clip is switched off so onDraw does not dim with half-updated bounds.
            clipActive = false;
        }
        finally
        {
            // postInvalidate works from any thread, so a redraw can be requested from a caller off
            // the UI thread. When there are no stickers, nothing is redrawn.
            if (hasStickers()) postInvalidate();
        }
    }

    /**
     * Serializes the list to a JSON array of StickerInfo, with index 0 (the selected sticker)
     * first. An empty list gives the literal "NULL" instead of an array.
     */
    public String toJson()
    {
        if (isStickerListEmpty()) return "NULL";

        Gson gson = new Gson();
        StickerInfo[] stickerInfos = new StickerInfo[stickers.size()];

        for (int i = 0; i < stickers.size(); i++)
        {
            ImageDecoration sticker = (ImageDecoration) stickers.get(i);
            // Text stickers store their path with AppUtils.pathPrefix removed, plus their text
            // settings as nested JSON. Other stickers store the full path and an empty string.
            stickerInfos[i] = sticker.getTextInfo() != null ?
                    new StickerInfo(sticker.getId(), sticker.path.replace(AppUtils.pathPrefix, ""), gson.toJson(sticker.getTextInfo())) :
                    new StickerInfo(sticker.getId(), sticker.path, "");
        }

        return gson.toJson(stickerInfos);
    }

    /**
     * Builds each sticker's displayMatrix for a target of a different size. The view center is
     * shifted onto the target center, then each sticker is scaled by the larger of the two ratios
     * about its shifted originalCenter. The stored matrix is left unchanged.
     */
    public ArrayList updateMatrices(int targetWidth, int targetHeight)
    {
        if (isStickerListEmpty()) return null;

        float widthRatio = (float) targetWidth / viewWidth;
        float heightRatio = (float) targetHeight / viewHeight;
        float scale = Math.max(widthRatio, heightRatio);
        // For a 1000×800 view and a 2000×1200 target, the ratios are 2 and 1.5, so the scale is 2
        // and the offsets are (500, 200).
        float offsetX = (targetWidth - viewWidth) / 2f;
        float offsetY = (targetHeight - viewHeight) / 2f;

        for (Object stickerObj : stickers)
        {
            ImageDecoration sticker = (ImageDecoration) stickerObj;
            sticker.displayMatrix.reset();
            sticker.displayMatrix.set(sticker.matrix);
            sticker.displayMatrix.postTranslate(offsetX, offsetY);
            sticker.displayMatrix.postScale(scale, scale, sticker.originalCenter.x + offsetX, sticker.originalCenter.y + offsetY);
        }
        // Returns the view's own list rather than a copy, or null when it is empty.
        return stickers;
    }

    public void removeAllStickers()
    {
        boolean hasStickers = !stickers.isEmpty();
        // Releases each sticker as it is removed. The clear call afterwards leaves the list empty
        // either way.
        for (int i = stickers.size() - 1; i >= 0; i--) ((ImageDecoration) stickers.remove(i)).release();
        stickers.clear();
        if (hasStickers) invalidate();
    }

    /**
     * Releases all stickers and recycles the four handle icons. The icons are final fields and are
     * never decoded again.
     */
    public void release()
    {
        for (int i = stickers.size() - 1; i >= 0; i--) ((ImageDecoration) stickers.remove(i)).release();
        stickers.clear();
        AppUtils.recycleBitmap(flipIcon);
        AppUtils.recycleBitmap(rotateIcon);
        AppUtils.recycleBitmap(scaleIcon);
        AppUtils.recycleBitmap(editIcon);
    }

    /**
     * Counts the stickers with visible frames. ACTION_DOWN on empty space uses this count to
     * choose between hiding and showing all frames.
     */
    public int getShowFrameCount()
    {
        int count = 0;
        for (Object stickerObj : stickers)
        {
            if (!((ImageDecoration) stickerObj).frameHidden) count++;
        }
        return count;
    }

    public int getSize()
    {
        return stickers != null ? stickers.size() : 0;
    }

    public boolean hasStickers()
    {
        return stickers != null && !stickers.isEmpty();
    }

    /**
     * Draws the guides (during a drag only) under the stickers, then the stickers, then the
     * dimming outside the clip. The save and restoreToCount pair keeps the clip-out from reaching
     * later drawing.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (isStickerListEmpty()) return;

        int saveCount = canvas.save();
        // The >= test relies on the ordering of the touch mode constants: move, handle and rotate
        // all draw guides.
        if (guidesEnabled && clipActive && touchMode >= TOUCH_MODE_MOVE) drawBorder(canvas);
        drawStickers(canvas);
        if (clipActive)
        {
            clipOutFrame(canvas);
            // Because of the clip-out, this fills only the area outside clipRect, over the
            // stickers too.
            canvas.drawColor(clipColor);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // touchX and touchY are stored before the switch because onHandlePressed and the move
        // branches read them as fields.
        touchX = event.getX();
        touchY = event.getY();
        boolean handled = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                prevX = touchX;
                prevY = touchY;

                // First pass: refresh both corner sets of every sticker and select the first one,
                // from the top down, whose handle box contains the touch. Handles win over sticker
                // bodies, even for a sticker lower in the stack.
                for (int i = 0; i < stickers.size(); i++)
                {
                    ImageDecoration sticker = (ImageDecoration) stickers.get(i);
                    mapCorners(sticker.matrix, sticker.transformedPoints, sticker.bitmap);
                    mapCorners(sticker.baseMatrix, sticker.basePoints, sticker.bitmap);

                    // After moveStickerToTop the list order has changed, so the loop must break at
                    // once.
                    if (isTouchingAnyHandle(downX, downY, sticker.basePoints))
                    {
                        moveStickerToTop(sticker);
                        touchMode = TOUCH_MODE_HANDLE;
                        onHandlePressed(downX, downY);
                        commitTouchState();
                        break;
                    }
                }

                // Second pass, reached only if no handle was hit (or a hidden frame's delete
                // corner was tapped): select the topmost sticker whose body contains the touch and
                // start a move.
                if (touchMode == TOUCH_MODE_NONE)
                {
                    for (int i = 0; i < stickers.size(); i++)
                    {
                        ImageDecoration sticker = (ImageDecoration) stickers.get(i);
                        if (isInsideBitmap(downX, downY, sticker.baseMatrix, sticker.bitmap))
                        {
                            moveStickerToTop(sticker);
                            touchMode = TOUCH_MODE_MOVE;
                            updateFirstCenter();
                            commitTouchState();
                            break;
                        }
                    }
                }

                if (touchMode == TOUCH_MODE_NONE)
                {
                    // A tap on empty space hides all frames if any is shown, else shows them
                    int frameCount = getShowFrameCount();
                    setFrameStatus(frameCount > 0);
                    invalidate();
                    // Returning false from ACTION_DOWN tells Android this view does not want the
                    // rest of the gesture, so the later events go elsewhere.
                    handled = false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the single-tap actions report the up event as handled; a drag ends by
                // returning false.
                handled = touchMode == TOUCH_MODE_CLOSE ||
                        touchMode == TOUCH_MODE_FLIP ||
                        touchMode == TOUCH_MODE_EDIT;
                touchMode = TOUCH_MODE_NONE;
                distanceOffset = 0;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_HANDLE)
                {
                    if (isStickerListEmpty()) return false;
                    ImageDecoration sticker = (ImageDecoration) stickers.get(0);
                    // Scaling starts from the matrix saved at ACTION_DOWN each time, so the factor
                    // is relative to the gesture start. With initialDistance 100 and a corrected
                    // finger distance of 150, the saved matrix is scaled by 1.5 about the center.
                    sticker.tempMatrix.set(sticker.savedMatrix);
                    float scale = distance(sticker.center.x, sticker.center.y, touchX, touchY) - distanceOffset;
                    float scaleFactor = scale / sticker.initialDistance;
                    sticker.tempMatrix.postScale(scaleFactor, scaleFactor, sticker.center.x, sticker.center.y);
                    mapCorners(sticker.tempMatrix, sticker.transformedPoints, sticker.bitmap);
                    sticker.tempBaseMatrix.set(sticker.savedBaseMatrix);

                    float leftEdgeLength = distance(sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[4], sticker.transformedPoints[5]);
                    // If the scale would make the bitmap's left edge shorter than the minimum,
                    // both matrices are scaled by minScale instead. With a frame edge of 80 and a
                    // minimum of 64, minScale is 0.8, so a drag asking for 0.5 stops at an edge
                    // length of 64.
                    if (leftEdgeLength < minStickerDimension)
                    {
                        sticker.tempBaseMatrix.postScale(sticker.minScale, sticker.minScale, sticker.center.x, sticker.center.y);
                        mapCorners(sticker.tempBaseMatrix, sticker.basePoints, sticker.bitmap);
                        sticker.tempMatrix.set(sticker.savedMatrix);
                        sticker.tempMatrix.postScale(sticker.minScale, sticker.minScale, sticker.center.x, sticker.center.y);
                        mapCorners(sticker.tempMatrix, sticker.transformedPoints, sticker.bitmap);
                    }
                    else
                    {
                        sticker.tempBaseMatrix.postScale(scaleFactor, scaleFactor, sticker.center.x, sticker.center.y);
                        mapCorners(sticker.tempBaseMatrix, sticker.basePoints, sticker.bitmap);
                    }
                    sticker.matrix.set(sticker.tempMatrix);
                    sticker.baseMatrix.set(sticker.tempBaseMatrix);
                    invalidate();
                }
                else if (touchMode == TOUCH_MODE_ROTATE)
                {
                    if (isStickerListEmpty()) return false;
                    ImageDecoration sticker = (ImageDecoration) stickers.get(0);
                    sticker.tempMatrix.set(sticker.savedMatrix);
                    // Measures the step from the previous event to this one around the center.
                    // sticker.rotation sums these steps into the rotation since ACTION_DOWN.
                    float angle = (float) angleBetween(sticker.center.x, sticker.center.y, prevX, prevY, touchX, touchY);
                    float totalRotation;

                    // A NaN step (a point on the center, or the cosine out of range) is skipped,
                    // and the total stays as it was.
                    if (Float.compare(angle, Float.NaN) == 0) totalRotation = sticker.rotation;
                    else
                    {
                        // A step smaller than 1.5 degrees still goes into the running total but is
                        // not applied until the next event, which damps jitter.
                        totalRotation = Math.abs(angle) < 1.5f ? sticker.rotation : sticker.rotation + angle;
                        sticker.rotation += angle;
                    }

                    // The total is taken modulo 360 and applied to the saved matrices about the
                    // center fixed at ACTION_DOWN.
                    float finalRotation = totalRotation % 360;
                    sticker.tempMatrix.postRotate(finalRotation, sticker.center.x, sticker.center.y);
                    mapCorners(sticker.tempMatrix, sticker.transformedPoints, sticker.bitmap);
                    sticker.tempBaseMatrix.set(sticker.savedBaseMatrix);
                    sticker.tempBaseMatrix.postRotate(finalRotation, sticker.center.x, sticker.center.y);

                    float leftEdgeLength = distance(sticker.transformedPoints[0], sticker.transformedPoints[1], sticker.transformedPoints[4], sticker.transformedPoints[5]);
                    if (leftEdgeLength < minStickerDimension)
                    {
                        mapCorners(sticker.tempBaseMatrix, sticker.basePoints, sticker.bitmap);
                        sticker.tempMatrix.set(sticker.savedMatrix);
                        sticker.tempMatrix.postRotate(finalRotation, sticker.center.x, sticker.center.y);
                        mapCorners(sticker.tempMatrix, sticker.transformedPoints, sticker.bitmap);
                    }
                    else
                    {
                        mapCorners(sticker.tempBaseMatrix, sticker.basePoints, sticker.bitmap);
                    }
                    sticker.matrix.set(sticker.tempMatrix);
                    sticker.baseMatrix.set(sticker.tempBaseMatrix);
                    invalidate();
                }
                else if (touchMode == TOUCH_MODE_MOVE)
                {
                    if (isStickerListEmpty()) return false;
                    ImageDecoration sticker = (ImageDecoration) stickers.get(0);
                    sticker.tempMatrix.set(sticker.savedMatrix);
                    // Translation is measured from the ACTION_DOWN point, not the previous event,
                    // and applied to both saved matrices so frame and bitmap move together.
                    sticker.tempMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mapCorners(sticker.tempMatrix, sticker.transformedPoints, sticker.bitmap);
                    sticker.matrix.set(sticker.tempMatrix);
                    sticker.tempBaseMatrix.set(sticker.savedBaseMatrix);
                    sticker.tempBaseMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mapCorners(sticker.tempBaseMatrix, sticker.basePoints, sticker.bitmap);
                    sticker.baseMatrix.set(sticker.tempBaseMatrix);
                    invalidate();
                }
                else if (touchMode != TOUCH_MODE_FLIP && touchMode != TOUCH_MODE_EDIT)
                {
                    handled = false;
                }
                // The previous point is updated after each move so the next rotation step measures
                // only the latest motion.
                prevX = touchX;
                prevY = touchY;
                break;

            default:
                break;
        }
        return handled;
    }

    /**
     * true hides every frame, and false shows every frame.
     */
    public void setFrameStatus(boolean hidden)
    {
        for (Object stickerObj : stickers)
        {
            ((ImageDecoration) stickerObj).frameHidden = hidden;
        }
    }

    public void setOnEditTextListener(OnEditTextListener listener)
    {
        editTextListener = listener;
    }

    public void setOnStickerDeletedListener(OnStickerDeletedListener listener)
    {
        stickerDeletedListener = listener;
    }

    /**
     * The JSON is taken before the removal, so the listener receives the list state that still
     * includes the deleted sticker. The sticker is not released here.
     */
    public void deleteSticker(ImageDecoration sticker)
    {
        sticker.frameHidden = false;
        String jsonData = toJson();
        stickers.remove(sticker);
        if (stickerDeletedListener != null) stickerDeletedListener.onStickerDeleted(sticker, jsonData);
        invalidate();
    }

    /**
     * Must be called before stickers are added and before updateMatrices, which center on and
     * divide by these values.
     */
    public void setViewSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Called with the text sticker already removed from the view, when its edit handle is tapped.
     */
    public interface OnEditTextListener
    {
        void onEditText(ImageDecoration sticker);
    }

    /**
     * Called after removal with the sticker and the JSON of the list as it was just before the
     * deletion.
     */
    public interface OnStickerDeletedListener
    {
        void onStickerDeleted(ImageDecoration sticker, String jsonData);
    }
}
