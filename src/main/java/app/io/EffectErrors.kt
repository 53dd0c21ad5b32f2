package app.io

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import timber.log.Timber

/** The IO that runs [block] (a block that invokes other IOs in turn). */
fun <T> effect(block: suspend () -> T): IO<T> = block

/** The IO that gives the first value of this flow. */
fun <T> Flow<T>.asEffect(): IO<T> = { first() }

/** On a non-fatal failure, logs [message] under [tag] and gives [default] instead. */
fun <T> IO<T>.handleError(tag: String, message: String, default: T): IO<T> = {
    asEffect()().fold(
        { error ->
            Timber.tag(tag).e(error, message)
            default
        },
        { it },
    )
}
