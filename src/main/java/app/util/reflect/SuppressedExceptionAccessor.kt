/*
 * Finds Throwable's addSuppressed and getSuppressed once by reflection and calls them through
 * overridable methods. If a method is not found, adding does nothing and reading returns an empty
 * list.
 */
package app.util.reflect

import java.lang.reflect.Method

open class SuppressedExceptionAccessor {

    object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
        @JvmField
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }

    open fun addSuppressedException(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressedExceptions(exception: Throwable): List<Throwable> =
        (ThrowableMethods.getSuppressedMethod?.invoke(exception) as Array<Throwable>?)?.toList().orEmpty()
}
