package tasks

/**
 * Cleans what is stored for values that are gone from the latest emitted value.
 */
fun interface FlowCleaner<T> {
    fun clean(value: T)
}
