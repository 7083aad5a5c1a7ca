/*
 * Binds the leading arguments to a closure one at a time with curry, then calls it with nothing
 * left to pass; null arguments and a parameter count larger than the argument count are rejected
 * by Assert checks first, and a type mismatch at call time becomes an IllegalArgumentException.
 */
package norvelor.utils

class ClosureUtils {
    /**
     * Calls a closure with the given arguments. The arguments are decided by the order in the "arguments"
     * parameter. The order of the closure arguments matter, so make sure that it is the same order
     * as the passed arguments or else it will throw an exception.
     *
     * Only then number of parameters needed by the closure will be passed in.  So if the argument list
     * is larger than what is needed, that is fine, only the arguments needed to fulfill the closure
     * will be applied
     *
     * For example
     *
     * callClosure({a -> -a}, 1, 2) //will return -1 since "a" is always 1
     * callClosure({a, b -> -b}, 1, 2) //will return -2 since "b" is always 2
     *
     * @param closure the closure to execute
     * @param arguments the arguments to pass
     * @return the result of the closure
     */
    static callClosure(Closure closure, Object... arguments) {
        def closureToCall = closure
        def parameterTypes = closure.parameterTypes
        def parameterLength = parameterTypes.length
        def argumentSize = arguments.size()
        // A closure using the implicit it still declares one parameter, so it needs at least one
        // argument.
        Assert.isTrue(parameterLength <= argumentSize, "Closure parameters have too many parameters, it has ${parameterLength} and " +
                "needs to be less than or equal to ${argumentSize}")

        // For {a, b -> -b} with 1, 2, 3 this curries 1, then 2; 3 is never bound or null-checked,
        // and call() returns -2.
        for (int i = 0; i < parameterLength; i++) {
            def argument = arguments[i]
            Assert.notNull(argument, "arguments cannot be null")
            closureToCall = closureToCall.curry(argument)
        }

        try {
            return closureToCall.call()
        }
        catch (MissingMethodException e) {
            // A method missing inside the closure's body is its own error, not a type mismatch.
            if (e.type != closure.getClass()) {
                throw e
            }
            throw new IllegalArgumentException("There is a missmatch in the types, the closure can accept " +
                    "types ${parameterTypes} but trying to pass ${arguments}")
        }
    }
}
