/*
 * Measures time that advances only while both isStarted and isVisible are true; each setter calls
 * updateRunning, which adds the open interval to accumulatedMillis when running stops and records
 * a new start when it resumes.
 */
package app.di2

import android.os.SystemClock

internal open class PausableStopwatch {

    private var accumulatedMillis: Long = 0L
    private var startMillis = 0L
    private var started = false
    private var visible = false

    private var running = false

    /**
     * Adds the still-open interval while running, e.g. 500 already accumulated plus 200 since the
     * start reads 700.
     */
    val elapsedTime get() = accumulatedMillis + if (running) SystemClock.elapsedRealtime() - startMillis else 0L

    var isStarted: Boolean
        get() = started
        set(value) {
            started = value
            updateRunning()
        }

    var isVisible: Boolean
        get() = visible
        set(value) {
            visible = value
            updateRunning()
        }

    private fun updateRunning() {
        val shouldRun = this.started && this.visible
        if (running == shouldRun) return

        running = shouldRun
        val now = SystemClock.elapsedRealtime()
        if (shouldRun) {
            startMillis = now
        } else {
            accumulatedMillis += now - startMillis
        }
    }
}
