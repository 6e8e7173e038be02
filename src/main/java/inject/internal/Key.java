/*
 * Pairs a type with a qualifier class to form a key that is compared by equality. Two keys are
 * equal when the other object's class is exactly Key and both classes match. ofType fills the
 * qualifier with a private marker, so unqualified keys for the same type are equal and print as
 * the bare type name.
 */
package inject.internal;

public final class Key {
    private final Class qualifier;
    private final Class type;

    public Key(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static Key of(Class qualifier, Class type) {
        return new Key(qualifier, type);
    }

    public static Key ofType(Class type) {
        return new Key(QualifierMarker.class, type);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Key.class == o.getClass()) {
            Key key = (Key) o;
            if (this.type.equals(key.type)) {
                return this.qualifier.equals(key.qualifier);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Consistent with equals; it throws NullPointerException if either class is null.
        return this.type.hashCode() * 31 + this.qualifier.hashCode();
    }

    public String toString() {
        return this.qualifier == QualifierMarker.class ? this.type.getName() : "@" + this.qualifier.getName() + " " + this.type.getName();
    }

    private @interface QualifierMarker {
    }
}
