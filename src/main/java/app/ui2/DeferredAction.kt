/*
 * Runs one of several deferred jobs on the object passed as parent, with positionInParent choosing
 * the job. Each case casts parent to the type that case needs, so a parent that does not match its
 * selector throws ClassCastException when run executes. Case 0 dispatches a session that is still
 * open. Case 1 brings a controls view's pieces in line with its visible flag. Case 3 enqueues a
 * task on its owner's queue, and every other value refreshes an end icon host.
 */
package app.ui2

import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerControlView
import app.controls.ControlsState
import app.db.MultiInstanceClient
import app.tasks.TaskOwner
import app.widget.EndIconHost
import app.work.TaskRunnable

class DeferredAction(@JvmField val parent: Any, @JvmField val positionInParent: Int) : Runnable {

    override fun run() {
        when (positionInParent) {
            0 -> {
                val session = parent as PendingSession
                // A closed session is skipped, so running the action after close does nothing.
                if (!session.closed) {
                    session.dispatcher.dispatch(session)
                }
            }
            1 -> {
                val view = parent as ControlsState
                // A null minimalControls is left alone; INVISIBLE rather than GONE keeps its
                // layout space.
                view.minimalControls?.visibility = if (view.visible) View.VISIBLE else View.INVISIBLE
                val timeBar: View? = view.timeBar
                if (timeBar != null) {
                    val bottomMarginShownWithTimeBar =
                        view.context.resources.getDimensionPixelSize(2131165405)
                    // With no layout params the margin step is skipped; the bottom margin is 0
                    // while visible, otherwise the dimension's pixel size.
                    val timeBarLayoutParams = timeBar.layoutParams as ViewGroup.MarginLayoutParams?
                    if (timeBarLayoutParams != null) {
                        timeBarLayoutParams.bottomMargin =
                            if (view.visible) 0 else bottomMarginShownWithTimeBar
                        // Setting layoutParams again makes the view lay out with the margin edited
                        // in place above.
                        timeBar.layoutParams = timeBarLayoutParams
                    }
                    if (timeBar is PlayerControlView) {
                        val playerControlView: PlayerControlView = timeBar
                        // Only three cases touch the control: visible, hidden with mode 1, and
                        // hidden with any mode but 3. For example, hidden with mode 2 sets W to
                        // 1f, and hidden with mode 3 changes nothing.
                        if (view.visible) {
                            if (playerControlView.V.isStarted) {
                                playerControlView.V.cancel()
                            }
                            playerControlView.a0 = true
                            playerControlView.W = 0f
                            playerControlView.invalidate(playerControlView.a)
                        } else if (view.mode == 1) {
                            if (playerControlView.V.isStarted) {
                                playerControlView.V.cancel()
                            }
                            playerControlView.a0 = false
                            playerControlView.W = 0f
                            playerControlView.invalidate(playerControlView.a)
                        } else if (view.mode != 3) {
                            if (playerControlView.V.isStarted) {
                                playerControlView.V.cancel()
                            }
                            playerControlView.a0 = false
                            playerControlView.W = 1f
                            playerControlView.invalidate(playerControlView.a)
                        }
                    }
                }
                // When the controls are not visible, every view in hiddenViews becomes VISIBLE.
                for (targetView in view.hiddenViews) {
                    targetView.visibility =
                        if (view.visible && ControlsState.isHidden(targetView)) View.INVISIBLE else View.VISIBLE
                }
            }
            2 -> {
                parent as MultiInstanceClient
                try {
                } catch (ee: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", ee)
                }
            }
            3 -> {
                val owner = parent as TaskOwner
                // Each run queues a new TaskRunnable, so two runs queue two tasks.
                owner.queue.enqueue(TaskRunnable(owner, 3))
            }
            else -> {
                (parent as EndIconHost).refresh(true)
            }
        }
    }
}
