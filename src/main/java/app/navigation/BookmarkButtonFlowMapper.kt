/*
 * Returns the upstream button's sound effect, or null when upstream yields null.
 */
package app.navigation

import app.model.Button

class BookmarkButtonFlowMapper(
    private val upstream: suspend () -> Button?,
) {
    suspend operator fun invoke() = upstream()?.soundEffect
}
