/*
 * Holds the text and every style setting of one text item; it is persisted through RushObject and
 * mapped by Gson to short keys, and handler is kept out of Rush storage by @RushIgnore. The text
 * and shadow colors are stored with a Point whose coordinates the setters copy into two ints.
 * Alpha values stay raw and are converted only in the Normalize getters, which AddTextView joins
 * with the RGB part of a color. hashValue turns all stored fields except handler into one string.
 */
package com.media.zatashima.studio.model;

import android.graphics.Color;
import android.graphics.Point;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

import app.filters.AppUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Persisted text style. Every field is stored under its short SerializedName string, so each key must
 * stay unique within this class.
 */
public class TextInfo extends RushObject {

    /**
     * AddTextView uses these to choose alignment, not a typeface style: TYPE_BOLD and any unknown
     * value center the text, TYPE_ITALIC right-aligns it and TYPE_NORMAL left-aligns it.
     */
    public static final int TYPE_BOLD = 1;
    public static final int TYPE_ITALIC = 2;
    public static final int TYPE_NORMAL = 0;

    //handler
    @SerializedName("a")
    @RushIgnore
    private String handler = "";
    //fontstyle
    @SerializedName("i")
    private int mFontStyle = TYPE_BOLD;
    //text
    @SerializedName("k")
    private String mText = "";
    //textSize
    @SerializedName("b")
    private int mTextSize;
    /**
     * The text color Point is split into two ints so each coordinate is persisted under its own
     * key; getTextColorPos rebuilds a Point from them.
     */
    @SerializedName("l")
    private int mTextColorPosX = -12;
    @SerializedName("m")
    private int mTextColorPosY = -12;
    @SerializedName("n")
    private int mShadowColoPosX = -1;
    @SerializedName("o")
    private int mShadowColoPosY = -1;
    @SerializedName("p")
    private int mFontPos = 0;
    @SerializedName("q")
    private float originalScale = 1.0f;
    /**
     * AddTextView adds mLineSpacing / 100 to a multiplier of 1, so the default 1 gives 1.01 and 50
     * gives 1.5.
     */
    @SerializedName("s")
    private int mLineSpacing = 1;
    @SerializedName("t")
    private int mStrokeColor = Color.BLACK;
    @SerializedName("u")
    private int mStrokePos = 255;
    /**
     * While this is 0, getBgStrokeAlphaNormalize returns 0 whatever mBgStrokeAlpha holds, so by
     * default the background outline is transparent.
     */
    @SerializedName("v")
    private int mBgStrokePos = 0;
    @SerializedName("w")
    private int mBgStrokeColor = Color.TRANSPARENT;
    @SerializedName("x")
    private int mBgStrokeAlpha = 0;
    /**
     * AddTextView counts this in tenths of its base outline width: 10 gives the full base width
     * and 5 gives half.
     */
    @SerializedName("y")
    private int mBgStrokeSize = 0;
    @SerializedName("z")
    private int mBgColor = Color.TRANSPARENT;
    @SerializedName("aa")
    private int mBgColorAlpha = 0;
    /**
     * Gates getBgColorAlphaNormalize in the same way that mBgStrokePos gates the outline alpha.
     */
    @SerializedName("ab")
    private int mBgColorPos = 0;
    /**
     * A percentage of AddTextView's largest corner radius: 0 gives square corners and 100 gives
     * the full radius.
     */
    @SerializedName("ac")
    private int mBgRoundCorner = 0;
    //textColor
    @SerializedName("c")
    private int mTextColor = Color.BLACK;
    //textAlpha
    @SerializedName("d")
    private int mTextAlpha = 255;
    //textSpacing
    @SerializedName("j")
    private int mTextSpacing = 0;
    //shadowColor
    @SerializedName("h")
    private int mShadowColor = -13107487;
    //shadowSize
    @SerializedName("e")
    private int mShadowSize = 0;
    //shadowX
    @SerializedName("f")
    private int mShadowX;
    //shadowY
    @SerializedName("g")
    private int mShadowY;
    //strokeWidth
    @SerializedName("r")
    private int mStrokeWidth = 0;

    public int getBgColor() {
        return mBgColor;
    }

    public int getBgColorAlpha() {
        return mBgColorAlpha;
    }

    /**
     * Returns 0 when mBgColorPos is 0, whatever alpha is stored, and otherwise the
     * AppUtils.progressToAlpha value; pos 0 with alpha 80 gives 0.
     */
    public int getBgColorAlphaNormalize() {
        return mBgColorPos == 0 ? 0 : AppUtils.progressToAlpha(mBgColorAlpha);
    }

    public int getBgColorPos() {
        return mBgColorPos;
    }

    public int getBgRoundCorner() {
        return mBgRoundCorner;
    }

    public int getBgStrokeAlpha() {
        return mBgStrokeAlpha;
    }

    /**
     * Uses the same rule as getBgColorAlphaNormalize, gated by mBgStrokePos instead.
     */
    public int getBgStrokeAlphaNormalize() {
        return mBgStrokePos == 0 ? 0 : AppUtils.progressToAlpha(mBgStrokeAlpha);
    }

    public int getBgStrokeColor() {
        return mBgStrokeColor;
    }

    public int getBgStrokePos() {
        return mBgStrokePos;
    }

    public int getBgStrokeSize() {
        return mBgStrokeSize;
    }

    public int getFontPos() {
        return mFontPos;
    }

    public int getFontStyle() {
        return mFontStyle;
    }

    public String getHandler() {
        return handler;
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    public float getOriginalScale() {
        return originalScale;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * Builds a new Point on each call, so changing the returned Point leaves this object
     * unchanged.
     */
    public Point getShadowColorPos() {
        return new Point(mShadowColoPosX, mShadowColoPosY);
    }

    public int getShadowSize() {
        return mShadowSize;
    }

    public int getShadowX() {
        return mShadowX;
    }

    public int getShadowY() {
        return mShadowY;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getStrokePos() {
        return mStrokePos;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public String getText() {
        return mText;
    }

    public int getTextAlpha() {
        return mTextAlpha;
    }

    /**
     * Unlike the background variants, this has no position check, so the text alpha always
     * applies.
     */
    public int getTextAlphaNormalize() {
        return AppUtils.progressToAlpha(mTextAlpha);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public Point getTextColorPos() {
        return new Point(mTextColorPosX, mTextColorPosY);
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTextSpacing() {
        return mTextSpacing;
    }

    /**
     * Appends every stored field except handler in a fixed order with no separators, using Java
     * string conversion, so a null text becomes the word null. A new field changes this string
     * only if it is also appended here.
     */
    public String hashValue() {
        return mText + mTextSize + mTextColor + mTextAlpha + mShadowSize + mShadowX + mShadowY + mShadowColor + mFontStyle + mTextSpacing + mTextColorPosX + mTextColorPosY + mShadowColoPosX + mShadowColoPosY + mFontPos + originalScale + mStrokeWidth + mLineSpacing + mStrokePos + mStrokeColor + mBgStrokeColor + mBgStrokePos + mBgStrokeSize + mBgColorPos + mBgColorAlpha + mBgColor + mBgRoundCorner + mBgStrokeAlpha;
    }

    public void setBgColorAlpha(int bgColorAlpha) {
        this.mBgColorAlpha = bgColorAlpha;
    }

    /**
     * Color and position are set together; position 0 makes getBgColorAlphaNormalize return 0, so
     * the fill stays invisible even with a nonzero alpha.
     */
    public void setBgColorInfo(int bgColor, int bgColorPos) {
        this.mBgColor = bgColor;
        this.mBgColorPos = bgColorPos;
    }

    public void setBgRoundCorner(int bgRoundCorner) {
        this.mBgRoundCorner = bgRoundCorner;
    }

    public void setBgStrokeAlpha(int bgStrokeAlpha) {
        this.mBgStrokeAlpha = bgStrokeAlpha;
    }

    public void setBgStrokeColorInfo(int bgStrokeColor, int bgStrokePos) {
        this.mBgStrokeColor = bgStrokeColor;
        this.mBgStrokePos = bgStrokePos;
    }

    public void setBgStrokeSize(int bgStrokeSize) {
        this.mBgStrokeSize = bgStrokeSize;
    }

    public void setFontPos(int fontPos) {
        this.mFontPos = fontPos;
    }

    public void setFontStyle(int fontStyle) {
        this.mFontStyle = fontStyle;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setLineSpacing(int lineSpacing) {
        this.mLineSpacing = lineSpacing;
    }

    public void setOriginalScale(float scale) {
        this.originalScale = scale;
    }

    /**
     * Copies x and y out of point, so the caller may reuse it; a null point throws
     * NullPointerException after the color has already been assigned.
     */
    public void setShadowColor(int shadowColor, Point point) {
        this.mShadowColor = shadowColor;
        this.mShadowColoPosX = point.x;
        this.mShadowColoPosY = point.y;
    }

    public void setShadowSize(int shadowSize) {
        this.mShadowSize = shadowSize;
    }

    public void setShadowX(int shadowX) {
        this.mShadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.mShadowY = shadowY;
    }

    public void setStrokeInfo(int strokeColor, int strokePos) {
        this.mStrokeColor = strokeColor;
        this.mStrokePos = strokePos;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTextAlpha(int textAlpha) {
        this.mTextAlpha = textAlpha;
    }

    /**
     * Follows the same copying rule as setShadowColor, for the text color and its coordinates.
     */
    public void setTextColor(int textColor, Point point) {
        this.mTextColor = textColor;
        this.mTextColorPosX = point.x;
        this.mTextColorPosY = point.y;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTextSpacing(int textSpacing) {
        this.mTextSpacing = textSpacing;
    }
}
