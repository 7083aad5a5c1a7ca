/*
 * Checks that callClosure binds arguments to a closure by its parameter count, dropping any
 * extras. It throws IllegalArgumentException on too few arguments, a null bound argument, or a
 * type mismatch.
 */
package norvelor.utils

import org.junit.Test

import static org.junit.Assert.assertEquals

class ClosureUtilsTest {

    @Test
    void bindsLeadingArgumentsInOrderAndIgnoresTheRest() {
        assertEquals(-1, ClosureUtils.callClosure({ a -> -a }, 1, 2))
        // The trailing null is ignored because it is never bound.
        assertEquals(-2, ClosureUtils.callClosure({ a, b -> -b }, 1, 2, null))
    }

    @Test(expected = IllegalArgumentException)
    void refusesMoreParametersThanArguments() {
        ClosureUtils.callClosure({ a, b -> a }, 1)
    }

    @Test(expected = IllegalArgumentException)
    void refusesNullArgument() {
        // The null is refused because it falls in a bound position.
        ClosureUtils.callClosure({ a -> a }, null, 1)
    }

    @Test(expected = IllegalArgumentException)
    void refusesTypeMismatch() {
        ClosureUtils.callClosure({ Integer a -> a }, "text")
    }
}
