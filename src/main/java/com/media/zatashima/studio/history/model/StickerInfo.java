/*
 * Holds an immutable sticker record of an id, a path and a text string, named "id", "path" and
 * "str" in Gson's JSON output.
 */
package com.media.zatashima.studio.history.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StickerInfo {
    @SerializedName("id")
    private final long handler;

    @SerializedName("path")
    private final String path;

    @SerializedName("str")
    private final String textInfoStr;

    public StickerInfo(long handler, String path, String textInfoStr) {
        // Throws at once if path or textInfoStr is null, so the getters never return null for
        // these two fields.
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(textInfoStr, "textInfoStr");
        this.handler = handler;
        this.path = path;
        this.textInfoStr = textInfoStr;

    }

    public final long getHandler(){
        return this.handler;
    }

    public final String getPath(){
        return this.path;
    }

    public final String getTextInfoStr(){
        return this.textInfoStr;
    }

}
