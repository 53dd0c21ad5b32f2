package app.talmeno

import arrow.core.identity

/**
 * The colour transform that the settings switches pass to [applySwitchColors]: the colours as the
 * style gives them (the same identity that is the parameter's default).
 */
internal object IntValueFunction : (Int) -> Int {
    override fun invoke(color: Int): Int = identity(color)
}
