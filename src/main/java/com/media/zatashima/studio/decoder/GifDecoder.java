package com.media.zatashima.studio.decoder;

import android.text.TextUtils;

import gif.frame.GifFrameIterator;

import java.io.IOException;

import pl.droidsonroids.gif.InputSource;

/**
 * Opens a GIF to be decoded frame by frame, over android-gif-drawable's decoder.
 */
public class GifDecoder {

    private pl.droidsonroids.gif.GifDecoder decoder;

    /**
     * Opens the file at path or, when path is empty, the open descriptor fd, which then belongs to
     * the returned iterator: its reset() closes it.
     */
    public GifFrameIterator open(String path, int fd) throws IOException {
        boolean byDescriptor = TextUtils.isEmpty(path);
        // An open descriptor is read through its /proc entry, which needs no copy of it.
        decoder = new pl.droidsonroids.gif.GifDecoder(
                new InputSource.FileSource(byDescriptor ? "/proc/self/fd/" + fd : path));
        return new GifFrameIterator(decoder, byDescriptor ? fd : -1);
    }

    /** Width of the GIF's canvas, after open. */
    public int getWidth() {
        return decoder.getWidth();
    }

    /** Height of the GIF's canvas, after open. */
    public int getHeight() {
        return decoder.getHeight();
    }
}
