/*
 * Wraps a value so that it is handed out at most once, even across threads. consume and
 * consumeWith both check a volatile flag, then check it again under the instance lock before
 * marking it. Only the first caller gets the value. Subclasses can override isConsumed and
 * markConsumed to keep the flag somewhere else.
 */
package app.media

import app.core.value.Options
import arrow.core.Either
import arrow.core.right

/**
 * A wrapper that can be consumed once.
 *
 * @param value The wrapped value.
 */
open class Consumable<out T : Any>(
    val value: T,
) {

    /**
     * Volatile so that the unlocked first check sees a mark made by another thread.
     */
    @Volatile
    private var consumed: Boolean = false

    open fun consume(): Either<Unit, T> {
        var result: Either<Unit, T> = Options.EMPTY

        if (!isConsumed()) {
            synchronized(this) {
                // The second check stops two threads that both passed the outer check from both
                // consuming.
                if (!isConsumed()) {
                    markConsumed()

                    result = value.right()
                }
            }
        }

        return result
    }

    open fun consumeWith(block: (T) -> Unit): Boolean {
        var result = false

        if (!isConsumed()) {
            synchronized(this) {
                if (!isConsumed()) {
                    markConsumed()

                    // The flag is set before block runs, so if block throws, the value stays
                    // consumed.
                    block(value)

                    result = true
                }
            }
        }

        return result
    }

    open fun isConsumed(): Boolean {
        return consumed
    }

    open fun markConsumed() {
        consumed = true
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Consumable<*>

        if (value != other.value) return false
        return isConsumed() == other.isConsumed()
    }

    /**
     * The hash includes the consumed flag, so it changes once the value is consumed.
     */
    final override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + isConsumed().hashCode()

        return result
    }
}
