package com.media.zatashima.studio.history.model;

import m9.Intrinsics;
import o7.c_2;

/**
 * All fields are final and set only in the constructor. The handler field is annotated with the
 * key "id" instead of its own name.
 */
public final class StickerInfo {
    @c_2("id")
    private final long handler;

    @c_2("path")
    private final String path;

    @c_2("str")
    private final String textInfoStr;

    public StickerInfo(long handler, String path, String textInfoStr) {
        // Both strings go through checkNotNullParameter before assignment. handler is a primitive
        // and has no null check.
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
