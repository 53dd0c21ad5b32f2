/*
 * Defines a marker interface whose nested transition pairs a current release state with an
 * optional next one.
 */
package domain.repository

import app.model.ReleaseState

interface ReleaseTransitions {
    data class ReleaseTransition(
        val currentReleaseId: ReleaseState,
        val nextReleaseId: ReleaseState?
    ) : ReleaseTransitions
}
