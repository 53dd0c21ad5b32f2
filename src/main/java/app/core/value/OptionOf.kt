package app.core.value

import arrow.core.Either

/**
 * This value as an option: null is Options.EMPTY, anything else a Right.
 */
@JvmName("optionOfReceiver")
fun <T> T?.optionOf(): Either<Unit, T> = Options.Option(this)

fun <T> optionOf(o: T?): Either<Unit, T> = Options.Option(o)
