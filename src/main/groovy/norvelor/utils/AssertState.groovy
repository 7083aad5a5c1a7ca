/*
 * State checks that throw IllegalStateException with the given message.
 */
package norvelor.utils

class AssertState {

    static void notEmpty(String value, String message) {
        if (!value) {
            throw new IllegalStateException(message)
        }
    }
}
