package com.media.zatashima.studio.decoration;

/**
 * A sticker, text or shape laid over an exported image. The exporter receives them in a list.
 */
public class ImageDecoration {
}
