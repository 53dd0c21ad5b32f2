/*
 * Contract for deeplink handlers; Result tags a command with its outcome.
 */
package deeplink

import arrow.core.Either

interface DeeplinkUseCase {

    data class Result(
        val command: String,
        val value: Either<Throwable, Any?>
    )

    fun tryHandle(url: String): TryHandleMapper?
}
