package app.editor;

import app.data.EffectDatabase;

import l9.a_2;

import m9.l_2;

/**
 * Supplies the shared EffectDatabase used by EffectPickerFragment.
 */
final class RepositoryProvider extends l_2 implements a_2 {
    public static final RepositoryProvider instance = new RepositoryProvider();

    RepositoryProvider() {
        super(0);
    }

    @Override
    public final EffectDatabase invoke() {
        return EffectDatabase.getInstance();
    }
}
