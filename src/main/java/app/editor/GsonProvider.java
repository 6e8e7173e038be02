package app.editor;

import com.google.gson.Gson;

import l9.a_2;

import m9.l_2;

/**
 * Supplies the Gson used by EffectPickerFragment.
 */
final class GsonProvider extends l_2 implements a_2 {
    public static final GsonProvider instance = new GsonProvider();

    GsonProvider() {
        super(0);
    }

    @Override
    public final Gson invoke() {
        // Every call returns a new Gson.
        return new Gson();
    }
}
