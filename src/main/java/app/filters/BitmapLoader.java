/*
 * Decodes images into Bitmaps from two sources: app assets, which are decoded as-is, and content
 * or file URIs. URI images are downsampled, forced to ARGB_8888, scaled toward a requested size
 * and turned upright. For URIs the path runs a bounds decode, a sampled decode, a format
 * conversion, one matrix transform and final size checks, and a failure at any step yields null.
 * Rotation comes from a TEMP_FRAME_ file name when the URI names one. Otherwise it comes from the
 * EXIF orientation, read through the same file descriptor, and that read also fills the caller's
 * ImageMetadata.
 */
package app.filters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import gallery.model.ImageMetadata;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapLoader {

    public static Bitmap loadAssetBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        Bitmap albumBitmap = null;
        try {
            // Every "/android_asset/" occurrence is removed because AssetManager expects paths
            // relative to the assets root, so "/android_asset/frames/a.png" opens "frames/a.png".
            path = path.replace("/android_asset/", "");
            istr = assetManager.open(path);
            albumBitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            AppUtils.logException(e);
            return null;
        }

        return albumBitmap;
    }

    /**
     * Returns null for a null or empty URI, an unopenable descriptor, non-positive sizes or any
     * exception. When params is given, it receives the raw width and height from the bounds pass
     * even if the later decode fails.
     */
    public static Bitmap loadScaledBitmap(ContentResolver resolver, Uri uri, final int requestedSize, ImageMetadata params) {
        AppUtils.log("TAG1234", "getBitmapFromUri: " + uri);
        ParcelFileDescriptor pfd = null;
        try {
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return null;
            }

            Bitmap bmp;

            // Worked out before the descriptor is opened; -1 means the URI is not a temp frame, so
            // EXIF decides the rotation.
            int tempRotation = getTempFrameRotation(uri);
            boolean isTempImage = tempRotation != -1;

            pfd = resolver.openFileDescriptor(uri, "r");
            if (pfd == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            if (params != null) {
                params.setWidth(originalWidth);
                params.setHeight(originalHeight);
            }

            if (originalHeight <= 0 || originalWidth <= 0) {
                return null;
            }

            //Set the options needed for our use case and fetch the bitmap
            int inSampleSize = AppUtils.calculateInSampleSize(originalWidth, originalHeight, requestedSize);

            // The same options object is reused, so inJustDecodeBounds must be switched off here
            // or the second decode would again return no pixels.
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inMutable = true;
            options.inDither = true;

            final Bitmap initialDecode = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            if (!AppUtils.isValidBitmap(initialDecode)) {
                return null;
            }

            //Ensure our bitmap is in the right format
            if (initialDecode.getConfig() != Bitmap.Config.ARGB_8888) {
                // inPreferredConfig is only a preference, so the decoder may return another
                // config. The copy allocates a second bitmap and the source is recycled at once,
                // so initialDecode must not be used after this.
                Bitmap converted = initialDecode.copy(Bitmap.Config.ARGB_8888, true);
                initialDecode.recycle();
                bmp = converted;
            } else {
                bmp = initialDecode;
            }
            if (!AppUtils.isValidBitmap(bmp)) {
                return null;
            }

            int originalHeight1 = bmp.getHeight();
            int originalWidth1 = bmp.getWidth();

            if (originalWidth1 <= 0 || originalHeight1 <= 0) {
                return null;
            }

            // inSampleSize only reduces by whole factors, so this exact factor finishes the
            // resize; a factor of exactly 1 adds no scale to the matrix.
            float newScale = AppUtils.calculateScale(originalWidth1, originalHeight1, requestedSize);
            Matrix matrix = new Matrix();
            matrix.reset();

            if (Float.compare(newScale, 1f) != 0) {
                matrix.postScale(newScale, newScale);
            }

            // postRotate comes after postScale, so the rotation is applied to the already scaled
            // image; a rotation of 0 leaves the matrix unchanged.
            if (isTempImage) {
                matrix.postRotate(tempRotation);
            } else {
                int rotationDegrees = readExifRotation(pfd.getFileDescriptor(), params);
                matrix.postRotate(rotationDegrees);
            }

            // Only a non-identity matrix costs a new, filtered bitmap; the source is recycled once
            // the transformed copy exists.
            if (!matrix.isIdentity()) {
                Bitmap tmp = Bitmap.createBitmap(
                        bmp,
                        0,
                        0,
                        originalWidth1,
                        originalHeight1,
                        matrix, true
                );
                bmp.recycle();
                bmp = tmp;
            }


            if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                bmp.recycle();
                return null;
            }

            pfd.close();
            return bmp;
        } catch (Exception ignored) {
            AppUtils.logException(ignored);
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    AppUtils.logException(e);
                }
            }
        }

        return null;
    }

    /*
     * Get the rotation from a temp frame file name, or -1
     * */
    private static int getTempFrameRotation(Uri uri) {
        // Only URIs whose scheme starts with "file" are checked, so content URIs always give -1.
        if (uri.getScheme() != null && uri.getScheme().startsWith("file")) {
            if (uri.getPath() != null) {
                try {
                    String filePath = uri.getPath();
                    final File file = new File(filePath);
                    String fileName = file.getName();
                    if (fileName.startsWith("TEMP_FRAME_")) {
                        // A name such as "TEMP_FRAME_90_a.jpg" splits into TEMP, FRAME, 90 and
                        // a.jpg, so the third token, 90, is the rotation; a missing or non-numeric
                        // token is logged and gives -1.
                        String[] tokens = fileName.split("_");
                        return Integer.parseInt(tokens[2].trim());
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        }

        return -1;
    }

    /**
     * Maps EXIF orientation to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180 and 270.
     * Any other value, including the flip orientations and a missing tag, gives 0. A null
     * descriptor returns 0 and leaves params untouched.
     */
    public static int readExifRotation(FileDescriptor fd, ImageMetadata params) {
        if (fd == null) return 0;
        int rotationDegrees = 0;
            try {
            ExifInterface exif = new ExifInterface(fd);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    rotationDegrees = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    rotationDegrees = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    rotationDegrees = 270;
                    break;
                }
            }

            // params gets the orientation, but gets the raw DateTimeOriginal string only when that
            // tag exists; otherwise any earlier date value is kept.
            if (params != null) {
                params.setOrientation(rotationDegrees);
                String creationDate = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                if (creationDate != null) {
                    params.setDateTaken(creationDate);
                }
            }
        } catch (Exception el) {
            AppUtils.logException(el);
        }

        return rotationDegrees;
    }
}
