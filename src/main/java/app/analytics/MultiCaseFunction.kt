/*
 * Runs one of four actions chosen by kind, casting the three constructor values and the single
 * argument to the types that action needs. Kind 1 records a holder and recolours a container, kind
 * 2 shows or hides a debug settings fragment, kind 3 tracks scroll snapshots and dispatches a
 * scroll analytics action, and any other kind pushes a settings update script to a web bridge.
 * Every branch returns Unit, and a value of the wrong type fails its cast.
 */
package app.analytics

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot
import app.databinding.FragmentAppUseBinding
import app.di.toDirect
import app.gesture.GestureStage.ScrollStateType
import app.gesture.StageState
import app.model.ContentEntry
import app.settings2.SettingsModel.SettingsCallback
import app.settings2.WebSettingsJson
import app.usage.state.AppUsageModel.Holder
import di.saveClass
import org.kodein.type.generic
import errors.ErrorType as PlaybackError
import screenstate.SnapshotDispatchAction
import screenstate.buildUserSnapshot
import web.variables.WebVariableApiConstants

// One function object shared by several call sites; kind selects the action to run.
class MultiCaseFunction(
    val context: Any?,
    val dependency: Any?,
    val payload: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The real type of p1 depends on kind: Holder, Boolean, StageState or SettingsCallback.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            1 -> {
            // The shared ObjectRef lets whoever built this object read the last holder afterwards.
            val ref = context as kotlin.jvm.internal.Ref.ObjectRef<Holder?>
            val binding = payload as FragmentAppUseBinding
            val holder = p1 as Holder
            ref.element = holder
            binding.container.setBackgroundColor(holder.content.color)
            binding.container.refresh()
            Unit
        }
            2 -> {
            val animation = context as app.animation2.ViewAnimation
            val activity = dependency as app.core.activity.CoreActivity
            val view = payload as android.widget.FrameLayout
            val visible = p1 as Boolean
            animation.setVisible(visible, true)

            var debugFragment =
                activity.supportFragmentManager.findFragmentByTag("debug_view")
            // A fragment already being removed counts as absent, so a new one can be added in its
            // place.
            if (debugFragment?.isRemoving == true) {
                debugFragment = null
            }

            val isVisible = debugFragment != null
            // Nothing to do when the wanted visibility already holds, which avoids adding a second
            // debug_view fragment or committing an empty transaction.
            if (isVisible == visible) return Unit
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (visible) {
                transaction.add(
                    view.id,
                    presentation.feature.settings2.SettingsFragment().apply {
                        arguments = androidx.core.os.bundleOf("nav_argument" to null)
                    },
                    "debug_view"
                )
            } else {
                debugFragment?.let { transaction.remove(it) }
            }
            transaction.commit()
            Unit
        }
            3 -> {
            val ref = context as kotlin.jvm.internal.Ref.ObjectRef<ScrollSnapshot?>
            val fragment = dependency as presentation.core.fragment.BaseFragment
            val owner = payload as androidx.lifecycle.LiveData<*>
            val stageState = p1 as StageState
            // Example: states A, B, then FIRST: A stores snapshot S1, B keeps S1, and FIRST builds
            // S2, dispatches S1 with S2, then clears the ref.
            when (stageState.scrollState) {
            ScrollStateType.FIRST -> {
                val prevSnapshot = ref.element
                if (prevSnapshot != null) {
                    val scrollSnapshot = owner.buildUserSnapshot(stageState)
                    if (scrollSnapshot != null) {
                        // instanceOrNull yields null when no ScrollEventAnalyticsFlow is bound,
                        // and then nothing is dispatched.
                        val analytics = fragment.di.toDirect()
                            .instanceOrNull(generic<ScrollEventAnalyticsFlow>())
                        saveClass(ScrollEventAnalyticsFlow::class.java)
                        if (analytics != null) {
                            // The action carries both the snapshot saved at an earlier state and
                            // the one built now.
                            fragment.runAfterLoad(
                                SnapshotDispatchAction(
                                    fragment = fragment,
                                    analyticsReducer = analytics,
                                    prevSnapshot = prevSnapshot,
                                    newSnapshot = scrollSnapshot,
                                )
                            )
                        }
                    }
                }
                // Cleared on every FIRST, even when nothing was sent, so the next cycle captures a
                // fresh snapshot.
                ref.element = null
            }
            else -> {
                // Only the first non-FIRST state after a reset is captured; later ones keep that
                // earlier snapshot.
                if (ref.element == null) {
                    ref.element = owner.buildUserSnapshot(stageState)
                }
            }
        }
            Unit
        }
            else -> {
            val plugin = context as web.variables.WebVariableApiPlugin
            val callbackKey = dependency as String
            val preferenceKey = payload as String
            val callback = p1 as SettingsCallback
            val bridge = plugin.apiHolder
            // With the bridge disabled no script is built or run.
            if (bridge.enabled) {
                val js = WebSettingsJson.buildUpdateScript(
                    apiName = WebVariableApiConstants.windowApiGlobal,
                    callbackKey = callbackKey,
                    preferenceKey = preferenceKey,
                    callback = callback,
                )
                bridge.executeJs(js)
            }
            Unit
        }
        }
    }
}
