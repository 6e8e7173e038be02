/*
 * Editable text view that renders a TextInfo. applyTextInfo copies spacing, color, shadow,
 * alignment and background settings into the view and its paints. onDraw paints a rounded
 * background fill and outline, then an optional text outline pass, then the normal text.
 * getTextSticker captures the view as a bitmap, shrinks it when AppUtils.calculateScale gives a
 * factor other than 1, and records that factor in finalScaleValue. Flags gate drawing, redraw
 * requests and touch handling.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.media.zatashima.studio.model.TextInfo;

import app.filters.AppUtils;

import app.ui.ViewUtils;

import app.resources.Dimens;
import resources.Attrs;

public class AddTextView extends AppCompatEditText {

    private boolean touchEnabled = true;
    /**
     * Set only while onDraw swaps the text color for the outline pass, so the redraw that
     * setTextColor requests does not schedule another draw.
     */
    private boolean invalidateSuppressed = false;
    private boolean backgroundEnabled = true;
    private boolean drawingAllowed = true;

    private float maxCornerRadius;
    private float finalScaleValue = 1.0f;
    private float baseStrokeWidth = 8f;
    private float cornerRadius = 0f;
    private float bgStrokeWidth = 0f;

    private TextInfo textInfo = null;
    private final Paint fillPaint = AppUtils.createPaint();
    private final Paint strokePaint = AppUtils.createPaint();
    private final RectF textRect = new RectF();
    private final Path clipPath = new Path();

    public AddTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(attributeSet);
    }

    private void initView(AttributeSet attributeSet) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float padding = getResources().getDimension(Dimens.textBackgroundPadding);
        // Example: a stroke size of 12 with padding 2 gives a base outline width of 8, and a
        // height of 40 gives a largest corner radius of 18.
        baseStrokeWidth = getResources().getDimension(Dimens.textBackgroundStrokeSize) - padding * 2f;
        maxCornerRadius = getResources().getDimension(Dimens.textBackgroundHeight) / 2f - padding;

        //parse custom attributes
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, Attrs.AddTextView);
            backgroundEnabled = typedArray.getBoolean(Attrs.AddTextView_enableBackground, true);
            AppUtils.recycleArray(typedArray);
        }

        if (backgroundEnabled) {
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void endEditing() {
        setCursorVisible(false);
        finalScaleValue = 1; //reset scale
        clearComposingText();
    }

    public void applyTextInfo(TextInfo info, Typeface typeface) {
        // The selection is saved first because setText below moves the cursor; it is restored at
        // the end.
        int selectStart = this.getSelectionStart();
        int selectEnd = this.getSelectionEnd();

        //Apply text info
        this.textInfo = info;
        // Spacing 5 becomes 0.5 em of letter spacing, and line spacing 20 becomes a multiplier of
        // 1.2.
        this.setLetterSpacing(textInfo.getTextSpacing() / 10f);
        this.setLineSpacing(0, textInfo.getLineSpacing() / 100f + 1f);
        this.setText(textInfo.getText());
        // The alpha byte comes from the normalized alpha and the RGB from the color: alpha 128
        // with 0xFF112233 gives 0x80112233.
        this.setTextColor((textInfo.getTextAlphaNormalize() << 24) & 0xFF000000 | (textInfo.getTextColor() & 0x00FFFFFF));
        if (typeface != null) {
            this.setTypeface(typeface, Typeface.NORMAL);
        }

        //Apply background info
        if (backgroundEnabled) {
            this.setShadowLayer(textInfo.getShadowSize(), textInfo.getShadowX(), textInfo.getShadowY(), textInfo.getShadowColor());
            // Round corner 50 gives half of maxCornerRadius, and background stroke size 5 gives
            // half of baseStrokeWidth.
            this.cornerRadius = (textInfo.getBgRoundCorner() / 100f) * maxCornerRadius;
            this.fillPaint.setColor((textInfo.getBgColorAlphaNormalize() << 24) & 0xFF000000 | (textInfo.getBgColor() & 0x00FFFFFF));
            this.strokePaint.setColor((textInfo.getBgStrokeAlphaNormalize() << 24) & 0xFF000000 | (textInfo.getBgStrokeColor() & 0x00FFFFFF));
            this.bgStrokeWidth = (textInfo.getBgStrokeSize() / 10f) * baseStrokeWidth;
            // The width is doubled because the stroke is centered on the path and onDraw clips
            // away its inner half, which leaves bgStrokeWidth visible outside the fill.
            this.strokePaint.setStrokeWidth(2 * bgStrokeWidth); //draw half out of bound
        }

        switch (textInfo.getFontStyle()) {
            case TextInfo.TYPE_ITALIC:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case TextInfo.TYPE_NORMAL:
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case TextInfo.TYPE_BOLD:
            default:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        }
        this.invalidate();
        // The saved indices can exceed the new text length; then setSelection throws and the
        // exception is only logged.
        try {
            this.setSelection(selectStart, selectEnd);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public float getFinalScaleValue() {
        return finalScaleValue;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public Bitmap getTextSticker() {
        // Returns null for a missing, null or whitespace-only text, and for a capture that
        // AppUtils.isValidBitmap rejects.
        if (textInfo == null || textInfo.getText() == null || textInfo.getText().trim().isEmpty()) {
            return null;
        }

        Bitmap textBitmap = ViewUtils.captureBitmap(this);
        if (!AppUtils.isValidBitmap(textBitmap)) {
            return null;
        }

        // The limit passed to calculateScale never exceeds 518400, even if AppUtils.defaultSize is
        // larger. finalScaleValue keeps the factor for callers, and endEditing resets it to 1.
        float scaleValue = AppUtils.calculateScale(textBitmap.getWidth(), textBitmap.getHeight(), Math.min(AppUtils.defaultSize, 518400));
        finalScaleValue = scaleValue;

        // A factor of exactly 1 returns the capture itself, with no copy.
        if (Float.compare(scaleValue, 1.0f) == 0) {
            return textBitmap;
        }

        // Sizes are truncated by the int cast, and the capture is recycled once the scaled copy
        // exists, so only the copy reaches the caller.
        int newWidth = (int) (textBitmap.getWidth() * scaleValue);
        int newHeight = (int) (textBitmap.getHeight() * scaleValue);
        Bitmap scaledTextBitmap = Bitmap.createScaledBitmap(textBitmap, newWidth, newHeight, true);
        AppUtils.recycleBitmap(textBitmap);
        return scaledTextBitmap;
    }

    @Override
    public void invalidate() {
        // Drops redraw requests while the outline pass in onDraw is swapping paint settings;
        // postInvalidate follows the same rule.
        if (invalidateSuppressed) {
            return;
        }

        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawingAllowed) {
            return;
        }

        // With the background enabled, applyTextInfo must already have set textInfo, because the
        // outline check below reads it.
        if (backgroundEnabled) {
            int state = canvas.save();

            //draw background fill
            this.textRect.inset(bgStrokeWidth - 1, bgStrokeWidth - 1);
            canvas.drawRoundRect(textRect, cornerRadius, cornerRadius, fillPaint);
            this.textRect.inset(1, 1);

            //draw background stroke
            this.clipPath.reset();
            this.clipPath.addRoundRect(textRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // Clipping out the path hides the inner half of the doubled stroke, and restoreToCount
            // removes the clip before any text is drawn.
            canvas.clipOutPath(clipPath);
            canvas.drawPath(clipPath, strokePaint);
            this.textRect.inset(-bgStrokeWidth, -bgStrokeWidth);

            canvas.restoreToCount(state);

            //draw text stroke
            if (textInfo.getStrokeWidth() > 0) {
                // The outline is drawn first, in the stroke color and style; the paint is then
                // reset to FILL with width 0 so the final super.onDraw paints the filled text over
                // it.
                invalidateSuppressed = true;
                Paint textPaint = this.getPaint();
                int textColor = getCurrentTextColor();
                this.setTextColor(textInfo.getStrokeColor());
                textPaint.setStrokeWidth(textInfo.getStrokeWidth());
                textPaint.setStyle(Paint.Style.STROKE);
                super.onDraw(canvas);

                //reset textPaint
                this.setTextColor(textColor);
                textPaint.setStrokeWidth(0);
                textPaint.setStyle(Paint.Style.FILL);
                invalidateSuppressed = false;
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.textRect.set(0, 0, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }

        // Returning false leaves the event unconsumed, so it goes to the parent.
        return false;
    }

    @Override
    public void postInvalidate() {
        if (invalidateSuppressed) {
            return;
        }

        super.postInvalidate();
    }

    public void setAllowDrawingText(boolean enable) {
        // When false, onDraw returns at once, which hides the background as well as the text.
        drawingAllowed = enable;
        invalidate();
    }

    /**
     * Enables or disables the built-in touch event handling.
     *
     * @param enable enable or disable
     */
    public void setEnableHandleTouchEvent(boolean enable) {
        this.touchEnabled = enable;
    }
}
