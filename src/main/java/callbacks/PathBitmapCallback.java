package callbacks;

import com.media.zatashima.studio.decoration.ImageDecoration;

/** The result of a decode into a sticker: the decoration (null when it failed) and whether it came from the app's assets. */
public interface PathBitmapCallback {
    void onLoaded(ImageDecoration decoration, boolean isAsset);

    void onCancel();
}
