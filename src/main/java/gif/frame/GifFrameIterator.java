package gif.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.ParcelFileDescriptor;

import app.filters.AppUtils;

import pl.droidsonroids.gif.GifDecoder;

/**
 * Walks the frames of an opened GIF in order. Each frame comes as a new bitmap of the whole
 * canvas, which the caller owns.
 */
public class GifFrameIterator {

    private final GifDecoder decoder;
    /** The descriptor the GIF was opened from, or -1. */
    private final int fd;
    private int next;

    public GifFrameIterator(GifDecoder decoder, int fd) {
        this.decoder = decoder;
        this.fd = fd;
    }

    public boolean hasNext() {
        return next < decoder.getNumberOfFrames();
    }

    public BitmapDrawable nextImage() {
        Bitmap frame = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        decoder.seekToFrame(next++, frame);
        return new BitmapDrawable(null, frame);
    }

    /** Ends the walk: frees the decoder and closes the descriptor it read. */
    public void reset() {
        decoder.recycle();
        if (fd < 0) {
            return;
        }
        try {
            ParcelFileDescriptor.adoptFd(fd).close();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
