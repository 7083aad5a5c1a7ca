/*
 * Argument checks that throw IllegalArgumentException with the given message.
 */
package norvelor.utils

class Assert {

    static void notNull(Object value, String message) {
        isTrue(value != null, message)
    }

    static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message)
        }
    }
}
