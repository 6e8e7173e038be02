package callbacks;

import com.media.zatashima.studio.model.BitmapInfo;

/** The result of a decode into a BitmapInfo: the info, or null when it failed. */
public interface BitmapInfoCallback {
    void onDecoded(BitmapInfo info);

    void onCancel();
}
