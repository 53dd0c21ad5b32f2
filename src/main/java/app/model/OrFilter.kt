/*
 * Passes a value when any wrapped predicate accepts; an empty list rejects everything.
 */
package app.model

data class OrFilter<T>(
    private val filters: List<BooleanPredicate<in T>>,
) : BooleanPredicate<T> {

    override fun invoke(value: T): Boolean {
        return filters.any { it(value) }
    }
}
