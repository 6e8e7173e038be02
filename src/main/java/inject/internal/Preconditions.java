/*
 * Provides static guard helpers that throw IllegalArgumentException, NullPointerException or
 * IllegalStateException with the given message when a check fails; the null checks return their
 * argument so they can be used inline.
 */
package inject.internal;

public abstract class Preconditions {

    public Preconditions() {
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static Object requireNonNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
    public static Object checkNotNull(Object obj, String errorMessage) {
        if (obj == null) {
            throw new NullPointerException(errorMessage);
        }
        return obj;
    }


    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

}
