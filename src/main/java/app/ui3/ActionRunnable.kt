/*
 * Runs one of several small actions on target, chosen by the integer kind given at construction,
 * so one Runnable class can be posted for many unrelated jobs. Each branch casts target to the
 * type its kind expects, and a mismatched pair fails with ClassCastException when run. Any kind
 * outside 0 to 6 treats target as an Activity and finishes it.
 */
package app.ui3

import android.app.Activity
import androidx.media3.ui.PlayerView
import androidx.work.impl.background.systemalarm.c_2
import app.countdown.Countdown
import app.latch.Latch
import app.peek.PeekEvent
import app.scheduler.Scheduler

class ActionRunnable(
    val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as Refreshable).refresh()
            }

            1 -> {
                val task = target as Scheduler.Task
                // The isCancelled check and flag make this run only once: a second run after
                // completion skips the deferred, the pending set and the flag.
                if (!task.isCancelled) {
                    task.deferred?.complete(task.value)
                    task.outer.pending.remove(task)
                    task.isCancelled = true
                }
            }

            2 -> {
                val latch = target as Latch
                latch.releaseAll()
            }

            3 -> {
                val countdown = target as Countdown
                // Decrement and test happen under the countdown's lock so concurrent runs see one
                // count; for example, count 1 drops to 0 and completes, while a further run on an
                // open countdown at 0 reaches -1 and fails with IllegalStateException.
                synchronized(countdown.lockObject) {
                    if (!countdown.closed) {
                        countdown.count--
                        val remaining = countdown.count
                        if (remaining <= 0L) {
                            if (remaining < 0L) countdown.fail(IllegalStateException())
                            else countdown.complete()
                        }
                    }
                }
            }

            4 -> {
                (target as PlayerView).invalidate()
            }

            5 -> {
                target as PeekEvent
                throw NullPointerException()
            }

            6 -> {
                c_2.b(target as c_2)
            }

            else -> {
                (target as Activity).finish()
            }
        }
    }
}
