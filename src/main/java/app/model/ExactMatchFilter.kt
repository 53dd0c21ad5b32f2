/*
 * Predicate accepting values equal to any list element; an empty list rejects all.
 */
package app.model

data class ExactMatchFilter<T>(
    val list: List<T>,
) : BooleanPredicate<T> {
    override fun invoke(
        value: T,
    ): Boolean = list.contains(value)
}
