/*
 * Returns the given loaded flag unchanged and does no suspending work.
 */
package app.web2

internal suspend fun awaitLoadCoroutine(loaded: Boolean): Boolean = loaded
