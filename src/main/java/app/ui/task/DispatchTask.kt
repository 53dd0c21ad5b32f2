/*
 * Runs one deferred action chosen by kind, casting target and payload to the types that kind
 * expects, so a mismatched pair throws ClassCastException when the task runs.
 */
package app.ui.task

import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.motion.widget.c_2
import androidx.fragment.app.X_2
import compat.FontCompat
import concurrent.PendingFuture
import future.ResultFuture
import listener.StateListener
import state.StateTracker
import work.WorkerTask

class DispatchTask(private val kind: Int, private val target: Any, private val payload: Any) : Runnable {
       override fun run() {
           when (kind) {
               0 -> {
                   val transition = target as c_2
                   val views = payload as Array<View>
                   // A value of -1 in p skips this step; otherwise every view is tagged with the
                   // current nanoTime under that key.
                   if (transition.p != -1) {
                       views.forEach {
                           it.setTag(transition.p, System.nanoTime())
                       }
                   }
                   // Likewise, a q other than -1 clears that tag on every view.
                   if (transition.q != -1) {
                       for (index in views.indices) {
                           views[index].setTag(transition.q, null)
                       }
                   }
               }
               1 -> (target as FontCompat.Callback).onFontLoaded(payload as Typeface)
               2 -> {
                   val controller = target as X_2
                   val operation = payload as X_2.b_2

                   // The operation is taken out of both b and c.
                   controller.b.remove(operation)
                   controller.c.remove(operation)
               }
               4 -> {
                   val worker = target as WorkerTask
                   val future = payload as PendingFuture

                   // The future is cancelled only when the worker's result is Cancelled.
                   if (worker.resultFuture.value is ResultFuture.Cancelled) {
                       future.cancel(true)
                   }
               }
               else -> {
                   // Every kind not matched above, 3 included, lands here, so target must be a
                   // StateListener list and payload a StateTracker.
                   val listeners = target as List<StateListener>
                   val tracker = payload as StateTracker

                   val iterator = listeners.iterator()
                   while (iterator.hasNext()) {
                       val element = iterator.next()
                       element.onStateChanged(tracker.currentState)
                   }
               }
           }
       }
   }
