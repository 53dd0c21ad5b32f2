/*
 * An identity function that records, in the shared boolean ref, that it was called.
 */
package app.navigation

import app.model.ReleaseState
import kotlin.jvm.internal.Ref

class ReleaseStateCapture(
    private val ty: Ref.BooleanRef,
) : (ReleaseState) -> ReleaseState {
    override fun invoke(it: ReleaseState): ReleaseState {
        ty.element = true
        return it
    }
}
