/*
 * Gives LookupTableFilter twelve fixed values in four groups of three. It adds no other behaviour.
 */
package app.filter;

import android.content.Context;

import imagefilter.LookupTableFilter;

/**
 * The "EarlyBird" look: faded cream-sepia with a vignette.
 */
public class EarlyBirdLookupFilter extends LookupTableFilter {

    public EarlyBirdLookupFilter(Context context) {
        super(context, new float[]{
                1.08f, 0.98f, 0.82f,
                0.08f, 0.05f, 0.03f,
                0.95f, 1.0f, 1.05f,
                0.9f, 0.7f, 0.4f});
    }
}
