/*
 * Runs a suspend block that builds a string map and returns an empty map when it fails
 * non-fatally.
 */
package app.link.resolver

import app.io.throwIfFatal

class HandleErrorLambda(private val block: suspend () -> Map<String, String>) {
    suspend operator fun invoke() =
        try {
            block()
        } catch (t: Throwable) {
            t.throwIfFatal()
            emptyMap()
        }
}
