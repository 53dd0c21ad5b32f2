package app.di2

class ArgumentHolder(@JvmField val values: Array<Any?>) {
    fun <T> getArgument(index: Int): T {
        // An index past the end throws IllegalStateException; the cast to T is unchecked.
        if (values.size <= index) {
            error(
                "Can't get parameter value #$index from $this."
            )
        }
        return when (val argument = values[index]) {
            // Lazy arguments are given as functions and resolved on access.
            is Function0<*> -> argument() as T
            else -> argument as T
        }
    }
}
