/*
 * Wraps a BooleanPredicate and returns the opposite result for each input.
 */
package app.model

class NegatedPredicate<T : Any>(private val predicate: BooleanPredicate<T>) : BooleanPredicate<T> {
    override fun invoke(p1: T) = !predicate(p1)
}
