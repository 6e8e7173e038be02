/* Stand-in for ObjectBox's @Entity (its Arm native library is not served): marks a stored class. */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Entity {
}
