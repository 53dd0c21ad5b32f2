/*
 * Runs a suspending block that returns a localization target. Any throwable goes to throwIfFatal,
 * and otherwise the fallback is returned.
 */
package app.link.resolver

import app.io.throwIfFatal

internal class ErrorHandlingCoroutine(
    private val block: suspend () -> RootFinderImpl.LocalizationTarget?,
    private val fallbackValue: RootFinderImpl.LocalizationTarget
) {
    suspend fun run(): RootFinderImpl.LocalizationTarget? = try {
        block()
    } catch (e: Throwable) {
        throwIfFatal(e)
        fallbackValue
    }
}
