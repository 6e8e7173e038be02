/*
 * Initializer for a Kotlin lazy delegate; each invoke builds a new default Gson, so each lazy
 * holder keeps its own.
 */
package app.editor;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GsonProvider extends Lambda implements Function0 {
    public static final GsonProvider instance = new GsonProvider();

    GsonProvider() {
        super(0);
    }

    @Override
    public final Gson invoke() {
        return new Gson();
    }
}
