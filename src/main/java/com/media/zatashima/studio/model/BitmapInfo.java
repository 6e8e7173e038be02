package com.media.zatashima.studio.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import com.media.zatashima.studio.encoder.Compression;

import app.filters.AppUtils;
import app.filters.TempFileManager;

import com.google.gson.annotations.SerializedName;

/**
 * Only imageWidth, imageHeight and handler carry serial keys. Crop, flips, rotation, original
 * size, uri and filePath are transient and so are not serialized.
 */
public class BitmapInfo {

    private transient int orgWidth;
    private transient int orgHeight;

    private @SerializedName("w")
    int imageWidth;
    private @SerializedName("h")
    int imageHeight;

    private transient String uri;

    private transient String filePath;

    /**
     * -1 is the value clearHandler and resetHandler restore.
     */
    private @SerializedName("i")
    long handler = -1L;


    /**
     * The crop rect holds fractions of the image, not pixels, and starts as the full image (0,0 to
     * 1,1). The display sizes multiply it by pixel dimensions: a crop width of 0.5 on an 800 px
     * width gives 400.
     */
    private final transient RectF cropRect = new RectF(0,0,1f,1f);

    private transient boolean isFlipH = false;
    private transient boolean isFlipV = false;

    private transient float degree = 0;
    private transient float degreeRadian = 0;

    public BitmapInfo() {
    }

    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect.set(left, top, right, bottom);
    }
    public void setCropRect(RectF cropRect) {
        this.cropRect.set(cropRect);
    }
    public void setDegree(float degree) {
        this.degree = degree;
        // Radians of the rotation measured in the opposite direction
        this.degreeRadian = (degree != 0.0f) ? (float)((360.0 - degree) * Math.PI / 180) : 0;
    }
    public void setFlipH(boolean isFlipH) {
        this.isFlipH = isFlipH;
    }
    public void setFlipV(boolean isFlipV) {
        this.isFlipV = isFlipV;
    }
    public void setHandler(long handler) {
        this.handler = handler;
    }
    public void setOrgSize(int orgWidth, int orgHeight) {
        this.orgWidth = orgWidth;
        this.orgHeight = orgHeight;
    }

    private void updateFilePath() {
        // Example: handler 42 gives directoryPath + "tmp42.raw". While handler is -1 the name is
        // "tmp-1.raw".
        filePath = TempFileManager.directoryPath +"tmp"+ handler +".raw";
    }

    public void clearHandler(){
        handler = -1L;
    }

    public void resetHandler() {
        clearHandler();
    }

    public void discard() {
        try {
            // The handler is reset first, but filePath is not recomputed, so the file that gets
            // cleared is the one last derived by updateFilePath.
            resetHandler();
            Compression.clearCompressedFile(filePath);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public RectF getCropRect() {
        return cropRect;
    }
    public float getDegree() {
        return degree;
    }
    public float getDegreeRadian() {
        return degreeRadian;
    }
    public float getDisplayWidth () {
        return isSideways() ? cropRect.width()*imageWidth : cropRect.height()*imageHeight;
    }
    public float getDisplayHeight () {
        return isSideways() ? cropRect.height()*imageHeight : cropRect.width()*imageWidth;
    }
    public String getFilePath() {
        return filePath;
    }
    public int getRotatedWidth() {
        return isSideways() ? imageWidth : imageHeight;
    }
    public float getOrgDisplayWidth () {
        return isSideways() ? cropRect.width()*orgWidth : cropRect.height()*orgHeight;
    }
    public float getOrgDisplayHeight () {
        return isSideways() ? cropRect.height()*orgHeight : cropRect.width()*orgWidth;
    }
    public int getImageHeight() {
        return imageHeight;
    }
    public int getImageWidth() {
        return imageWidth;
    }
    public Uri getUri() {
        return Uri.parse(uri);
    }
    public int getRotatedHeight() {
        return isSideways() ? imageHeight : imageWidth;
    }

    public boolean isSideways() {
        // The comparison is exact, so only exactly 90 or 270 count as sideways. Values such as -90
        // or 450 do not.
        return (Float.compare(degree, 90f) == 0 || Float.compare(degree, 270f) == 0);
    }
    public boolean isFlipped() {
        return (isFlipH || isFlipV);
    }
    public boolean isRotated() {
        // Both 0 and 360 count as not rotated.
        return (Float.compare(degree, 0f) != 0 && Float.compare(degree, 360f) != 0);
    }
    public boolean isTransformed() {
        return (isRotated() || isFlipped());
    }
    public boolean isFlippedH() {
        return isFlipH;
    }
    public boolean isFlippedV() {
        return isFlipV;
    }

    public void refreshFilePath() {
        updateFilePath();
    }

    public boolean saveBitmap(Bitmap bitmap) {
        // An invalid bitmap returns false without recycling it and leaves the stored size and path
        // untouched.
        if (AppUtils.isBitmapInvalid(bitmap)) {
            return false;
        }
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        // The path is derived from the current handler, so setHandler must come before this call
        // for the file to get its own name.
        updateFilePath();
        // Any earlier file at this path is removed before the new one is written.
        Compression.clearCompressedFile(filePath);
        boolean isSuccess = Compression.compressBitmapToFile(bitmap, filePath);
        // The bitmap is recycled whether or not compression succeeded, so the caller must not use
        // it afterwards.
        AppUtils.recycleBitmap(bitmap);
        return isSuccess;
    }

    public void setUri(Uri uri) {
        this.uri = uri.toString();
    }
}
