/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods once by
 * reflection; each field stays null if no match exists.
 */
package errors

import java.lang.reflect.Method

internal object SuppressedExceptions {
    val addSuppressedMethod: Method? = Throwable::class.java.methods
        .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java }

    val getSuppressedMethod: Method? = Throwable::class.java.methods
        .firstOrNull { it.name == "getSuppressed" }
}
