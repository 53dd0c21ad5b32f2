/*
 * After a one-second delay, animates the fragment's transition view back to its start and waits
 * for the animation to finish. It then stores the callback built from the transition's state as
 * the fragment's pending load.
 */
package player

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import presentation.widget.transition.TransitionState

class LaunchExternallyJob(
    private val fragment: PlayerFragment,
    private val onStateChanged: Function1<TransitionState?, Function0<Unit>>
) {
    suspend fun launch() {
        delay(1000L)
        val transitionView = fragment.viewBinding.transition
        transitionView.setMode(false)
        val animationDuration = transitionView.animateToStart(true)

        try {
            delay(animationDuration)
        } catch (e: CancellationException) {
            transitionView.animateToEnd(false)
            throw e
        }

        fragment.pendingLoad = onStateChanged.invoke(transitionView.getState())
    }
}
