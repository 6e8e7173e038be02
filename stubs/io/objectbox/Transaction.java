/* Stand-in for ObjectBox's Transaction (its Arm native library is not served): each put here is
 * stored at once, so a transaction holds nothing. */
package io.objectbox;

public class Transaction {
}
