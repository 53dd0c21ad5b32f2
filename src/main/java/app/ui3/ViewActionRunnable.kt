package app.ui3

import android.animation.Animator
import android.app.Activity
import android.os.Build
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.impl.background.systemalarm.c_2
import app.activity.CleanupRunnable
import app.activity.PostRunnable
import app.activity.RecreateHelper
import app.album.AlbumFragment
import app.animation.AnimatorCancellation
import app.animation2.ViewAnimation
import app.animation.ViewTarget
import app.binding.RefCollector
import app.checks.Checks
import app.lifecycle.observeLifecycle
import app.lifecycle.toLifecycleStateFlow
import app.model.BindingCollector
import app.peek.PeekEvent
import app.peek.PeekRequest
import app.playback.PlaybackController
import app.playback.PlaybackTimer
import app.session.SessionMonitor
import app.tasks.ListenerTask
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import presentation.widget.ViewStateBinder

/**
 * Runnable whose action is picked by kind; target must have the type that branch casts to, or run
 * throws ClassCastException.
 */
class ViewActionRunnable(
    val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as Toolbar).p()
            }

            1 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val androidVersion = Build.VERSION.SDK_INT
                    // From API 28 on, plain recreate is used and the reflective path is skipped.
                    if (androidVersion >= 28) {
                        activity.recreate()
                        return
                    }
                    // On API 26 and 27 the relaunch goes through relaunchMethod; older versions
                    // call recreate between the registered callbacks and the cleanup.
                    val isAndroid8 = (androidVersion == 26) || (androidVersion == 27)
                    val relaunchMethod = RecreateHelper.relaunchMethod
                    // The reflective path runs only if the required handles were resolved;
                    // otherwise, or on any Throwable inside it, plain recreate at the end is used.
                    if ((!isAndroid8 || relaunchMethod != null)
                        && (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)
                    ) {
                        try {
                            val token = RecreateHelper.tokenField.get(activity)
                            val activityThread =
                                if (token != null) RecreateHelper.mainThreadField.get(activity) else null
                            if (token != null && activityThread != null) {
                                val application = activity.application
                                val callbacks = RecreateHelper.LifecycleCallbacks(activity)
                                // Callbacks are registered and PostRunnable is posted before the
                                // relaunch starts.
                                application.registerActivityLifecycleCallbacks(callbacks)
                                RecreateHelper.mainHandler.post(
                                    PostRunnable(
                                        callbacks,
                                        token
                                    )
                                )
                                try {
                                    if (isAndroid8) {
                                        relaunchMethod!!.invoke(
                                            activityThread,
                                            token,
                                            null,
                                            null,
                                            0,
                                            false,
                                            null,
                                            null,
                                            false,
                                            false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    RecreateHelper.mainHandler.post(
                                        CleanupRunnable(
                                            application,
                                            callbacks
                                        )
                                    )
                                }
                                // Skips the fallback so the activity is not recreated twice.
                                return
                            }
                        } catch (_: Throwable) {/* fallback below */
                        }
                    }
                    activity.recreate()
                }
            }

            2 -> {
                Checks.verify(target)
                throw NullPointerException()
            }

            3 -> {
                val timer = target as PlaybackTimer
                // Once elapsed reaches 300000, refreshRequested is set and counting restarts from
                // 0.
                if (timer.elapsed >= 300000L) {
                    (timer.holder as PlaybackController.Listener).outer.refreshRequested = true
                    timer.elapsed = 0L
                }
            }

            4 -> {
                val monitor = (target as SessionMonitor.Callback).outer
                // stop is called only while active is non-null.
                if (monitor.active != null) monitor.stop()
            }

            5 -> {
                val task = target as ListenerTask
                val animator = task.animator
                animator.start()
                // The animator is started, then the task is scheduled again with its own token and
                // a 2000 delay.
                task.schedule(task.token, 2000L)
            }

            6 -> {
                target as PeekEvent
                throw NullPointerException()
            }

            7 -> {
                target as PeekRequest
                throw NullPointerException()
            }

            8 -> {
                c_2.d(target as c_2)
            }

            9 -> {
                val tracker = target as SideSheetBehavior.c_2
                // b is cleared first; while the drag helper is still settling, tracker.a runs
                // again with the same value, and h is checked only after settling stops.
                tracker.b = false
                val behavior = tracker.`this$0`
                val viewDragHelper = behavior.i
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    tracker.a(tracker.a)
                } else if (behavior.h == 2) {
                    behavior.s(tracker.a)
                }
            }

            10 -> {
                (target as TextInputLayout).d.requestLayout()
            }

            11 -> {
                (target as AlbumFragment).loadingState.value = true
            }

            else -> {
                // The view must implement LifecycleOwner; both flows are collected only while it
                // is at least STARTED.
                target as ViewStateBinder
                val view = target.view
                val animation = ViewAnimation(ViewTarget(view))
                // The animator ref is shared by the enabled collector and the cancellation, so the
                // one cancelled is the one the collector last stored.
                val animator = Ref.ObjectRef<Animator>()
                // incrementedRef is shared by both collectors.
                val incrementedRef = Ref.ObjectRef<Any>()
                val lifecycleOwner = view as LifecycleOwner
                val continuation = RefCollector(1, incrementedRef)
                val state = Lifecycle.State.STARTED
                toLifecycleStateFlow(
                    lifecycleOwner,
                    target.configFlow,
                    state,
                    continuation
                )
                val continuation2 = BindingCollector(
                    animator,
                    incrementedRef,
                    animation,
                    4
                )
                toLifecycleStateFlow(
                    lifecycleOwner,
                    target.enabledFlow,
                    state,
                    continuation2
                )
                observeLifecycle(
                    lifecycleOwner,
                    state,
                    AnimatorCancellation(animator, null)
                )
            }
        }
    }
}
