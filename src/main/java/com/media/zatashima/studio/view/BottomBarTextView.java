/*
 * A MyTextView that applies AppUtils.applyDefaultStyle to itself once, right after the superclass
 * constructor runs.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import app.filters.AppUtils;

public class BottomBarTextView extends MyTextView {

    public BottomBarTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    private void init() {
        AppUtils.applyDefaultStyle(this);
    }
}
