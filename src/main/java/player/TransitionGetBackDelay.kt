/*
 * Waits one second, animates the transition view to its end, waits the time that call returns,
 * then calls onLaunchL.
 */
package player

import kotlinx.coroutines.delay

suspend fun PlayerFragment.tryGetBackFromLaunchExternally(onLaunchL: () -> Unit) {
    delay(1000)
    viewBinding.transition.let {
        it.setMode(true)
        it.bringToFront()
        it.animateToEnd(true).also { delay(it) }
    }
    onLaunchL()
}
