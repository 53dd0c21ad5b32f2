/*
 * Reports true once currentTime exceeds startTime plus a positive session.timeout. For example,
 * with start 1000 and timeout 500, 1501 is true and 1500 is false.
 */
package app.ui.support

import gartalio.GartaLioAnswer

class TimeoutCheckLambda(private val startTime: Long) {
    suspend operator fun invoke(currentTime: Long, session: GartaLioAnswer): Boolean {
        return (session.timeout > 0 && (currentTime > (startTime + session.timeout)))
    }
}
