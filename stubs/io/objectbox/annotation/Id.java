/* Stand-in for ObjectBox's @Id (its Arm native library is not served): marks the id field. */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Id {
}
