/*
 * Stores one edit-history step as an ObjectBox entity, with one public field per column. Unset
 * numeric fields hold a MIN_VALUE sentinel rather than zero, so a real value of 0 can be told
 * apart from "not recorded".
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HistoryInfo {
    @Id
    public long index;
    public int type;
    /**
     * Float.MIN_VALUE is the smallest positive float (about 1.4e-45), not a negative number.
     */
    public float degree = Float.MIN_VALUE;
    public float cropTop = Float.MIN_VALUE;
    public float cropRight = Float.MIN_VALUE;
    public float cropBottom = Float.MIN_VALUE;
    public float cropLeft = Float.MIN_VALUE;
    public int isFlipH = Integer.MIN_VALUE;
    public int isFlipV = Integer.MIN_VALUE;
    public int brightness = Integer.MIN_VALUE;
    public int contrast = Integer.MIN_VALUE;
    public int exposure = Integer.MIN_VALUE;
    public int hue = Integer.MIN_VALUE;
    public int saturation = Integer.MIN_VALUE;
    public int whiteBalance = Integer.MIN_VALUE;
    public int effectId = Integer.MIN_VALUE;
    public int frameId = Integer.MIN_VALUE;
    /**
     * drawingStr and eraserStr default to null, while stickerStr and blur_ext_str default to an
     * empty string. HistoryInfoCursor.put skips null strings, so only the first two are left
     * unwritten on a fresh object.
     */
    public String drawingStr;
    public String eraserStr;
    public String stickerStr = "";
    public int roundRadius = Integer.MIN_VALUE;
    public int shapeType = Integer.MIN_VALUE;
    public int ratio = Integer.MIN_VALUE;
    public int scaleType = Integer.MIN_VALUE;
    public int margin = Integer.MIN_VALUE;
    public int backgroundType = Integer.MIN_VALUE;

    public int startPos= Integer.MIN_VALUE;
    public int endPos = Integer.MIN_VALUE;

    public String blur_ext_str = "";
}
