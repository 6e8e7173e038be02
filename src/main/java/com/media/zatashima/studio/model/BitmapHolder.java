package com.media.zatashima.studio.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Holds its own copy of a bitmap, so the caller may recycle the one it stored, and crops, turns
 * and flips that copy in place. Each step replaces the held bitmap with the result.
 */
public class BitmapHolder {
    private Bitmap bitmap;

    public void storeBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Keeps the pixels from (left, top) up to, not including, (right, bottom). */
    public void crop(int left, int top, int right, int bottom) {
        replace(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
    }

    public void rotate90() {
        transform(90, 1, 1);
    }

    public void rotate180() {
        transform(180, 1, 1);
    }

    public void rotate270() {
        transform(270, 1, 1);
    }

    public void flipHorizontal() {
        transform(0, -1, 1);
    }

    public void flipVertical() {
        transform(0, 1, -1);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void transform(float degrees, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(scaleX, scaleY);
        replace(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
    }

    private void replace(Bitmap result) {
        if (result != bitmap) {
            bitmap.recycle();
        }
        bitmap = result;
    }
}
