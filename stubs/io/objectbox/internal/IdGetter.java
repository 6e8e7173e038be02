/* Stand-in for ObjectBox's IdGetter (its Arm native library is not served). */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
