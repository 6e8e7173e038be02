/*
 * Initializer for a Kotlin lazy delegate; invoke returns EffectDatabase.getInstance(), and the
 * delegate keeps that instance from first use.
 */
package app.editor;

import app.data.EffectDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RepositoryProvider extends Lambda implements Function0 {
    public static final RepositoryProvider instance = new RepositoryProvider();

    RepositoryProvider() {
        super(0);
    }

    @Override
    public final EffectDatabase invoke() {
        return EffectDatabase.getInstance();
    }
}
