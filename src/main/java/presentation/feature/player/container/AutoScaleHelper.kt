/*
 * Mirrors player container state onto one view, scaling both axes by the state's progress and
 * shifting it by its offsets.
 */
package presentation.feature.player.container

import android.view.View

class AutoScaleHelper(
    private val view: View
) : ContainerStateListener {

    override fun onContainerStateChanged(state: PlayerContainerView.ContainerState) {
        // Scale
        val progress = state.progress()
        view.scaleX = progress
        view.scaleY = state.progress()

        // Align
        view.translationX = state.offsetX.toFloat() * state.animationProgress
        // Offsets grow with animationProgress, for example offsetY 200 at 0.5 gives 100.
        view.translationY = state.offsetY.toFloat() * state.animationProgress
    }
}
