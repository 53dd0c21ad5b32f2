/*
 * Predicate that returns true for every input, null included.
 */
package app.model

object AlwaysTruePredicate : BooleanPredicate<Any?> {
    override fun invoke(p0: Any?): Boolean {
        return true
    }
}
