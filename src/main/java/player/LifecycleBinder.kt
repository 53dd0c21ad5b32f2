/*
 * Registers a LifecycleResumeObserver on the PlayerFragment at construction, so this stopwatch's
 * isVisible follows pause and resume.
 */
package player

import app.di2.PausableStopwatch

internal class LifecycleBinder(val lifecycleOwner: PlayerFragment) : PausableStopwatch() {
    val observer = LifecycleResumeObserver(this)

    init {
        lifecycleOwner.lifecycle.addObserver(observer)
    }
}
