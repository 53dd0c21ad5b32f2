package presentation.feature.player

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Tracks the active time, excluding the time when the
 * lifecycle owner is not resumed. The tracker pauses and resumes
 * automatically on lifecycle events.
 */
class TimeTracker(
        private val lifecycleOwner: LifecycleOwner
) {

    private var active = false

    private var resumed = false

    private var tracking = false

    private var accumulatedTime: Long = 0

    private var startTime: Long = 0

    /**
     * Report the activity to the tracker.
     *
     * @return `true` if the active state has changed
     */
    fun setActive(active: Boolean): Boolean {
        // Reports a change of the active flag even when tracking itself does not change.
        val changed = this.active != active
        this.active = active
        updateTracking()
        return changed
    }

    private fun updateTracking() {
        val isTracking = active && resumed

        // Acts only on a transition, so repeated calls never count time twice. Starting at 1000 ms
        // and stopping at 4000 ms adds 3000 ms.
        if (tracking != isTracking) {
            tracking = isTracking

            // elapsedRealtime() is monotonic and includes deep sleep, so wall-clock changes do not
            // skew the total.
            val now = SystemClock.elapsedRealtime()

            if (isTracking) {
                startTime = now
            } else {
                val timeDiff = now - startTime
                accumulatedTime += timeDiff
            }
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            resumed = false
            updateTracking()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            resumed = true
            updateTracking()
        }
    }

    init {
        // A new observer is brought up to the current state, so ON_RESUME arrives if the owner is
        // already resumed.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

}
