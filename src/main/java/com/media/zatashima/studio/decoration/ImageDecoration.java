package com.media.zatashima.studio.decoration;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.media.zatashima.studio.model.TextInfo;

import app.filters.AppUtils;

/**
 * A sticker, text or shape laid over an exported image. The exporter receives them in a list.
 * StickerView moves it with matrix (and baseMatrix, the frame around it), keeps the corners in
 * basePoints/transformedPoints, and sets displayMatrix for a target of another size; the export
 * draws the bitmap with that matrix.
 */
public class ImageDecoration {
    private final long id = AppUtils.newHandler();
    public Bitmap bitmap;
    public String path;
    public final Matrix matrix = new Matrix();
    public final Matrix baseMatrix = new Matrix();
    public final Matrix savedMatrix = new Matrix();
    public final Matrix savedBaseMatrix = new Matrix();
    public final Matrix tempMatrix = new Matrix();
    public final Matrix tempBaseMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public final float[] basePoints = new float[8];
    public final float[] transformedPoints = new float[8];
    public final PointF center = new PointF();
    public final PointF originalCenter = new PointF();
    public float rotation;
    public float initialDistance;
    public float minScale;
    public boolean flipped;
    public boolean frameHidden;
    /** The style of a text sticker; null for a picture. */
    public TextInfo textInfo;

    public ImageDecoration(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Where the bitmap goes on the exported image. */
    public Matrix getMatrix() {
        return displayMatrix;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public long getId() {
        return id;
    }

    public void release() {
        AppUtils.recycleBitmap(bitmap);
        bitmap = null;
    }
}
