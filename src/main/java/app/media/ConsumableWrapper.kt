/*
 * A child that keeps its consumed state on its source, so consuming one consumes both. Only the
 * first consumer of either one gets a value.
 */
package app.media

import arrow.core.Either
import arrow.core.right

/**
 * Wrapper that allows creation of child consumables.
 */
class ConsumableWrapper<out T : Any>(
    val source: Consumable<*>,
    value: T,
) : Consumable<T>(value) {

    override fun consume(): Either<Unit, T> {
        // A Left from the source passes through as it is, and a Right is swapped for this
        // wrapper's own value.
        return when (val result = source.consume()) {
            is Either.Right -> value.right()
            is Either.Left -> result
        }
    }

    override fun consumeWith(block: (T) -> Unit): Boolean {
        return source.consumeWith { block(value) }
    }

    override fun isConsumed(): Boolean {
        return source.isConsumed()
    }

    override fun markConsumed() {
        source.markConsumed()
    }
}
