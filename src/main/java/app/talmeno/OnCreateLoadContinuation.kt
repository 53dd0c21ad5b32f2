/*
 * Applies a new back stack to the parental area fragment. It keeps the top entry's model as saved
 * state, recording the old model as the previous screen for analytics. It shows the back button
 * only when more than one entry exists, then submits the stack. When a ScreenAnalytics is bound,
 * it queues an action to run after loading.
 */
package app.talmeno

import android.view.View
import app.analytics.ScreenAnalytics
import app.di.direct
import navigation.BackStack
import screenstate.AnalyticsScreenSnapshot
import app.screenstate.createScreenState
import di.saveClass
import org.kodein.type.generic
import presentation.databinding.FragmentParentalAreaBinding

// Remembers the previous screen whenever the top back stack entry changes.
internal suspend fun onCreateLoad(fragment: TalmeNoFragment,
                                  binding: FragmentParentalAreaBinding,
                                  backStack: BackStack) {
    val model = backStack.backStack.lastOrNull()?.model
    // An equal model changes nothing, so resubmitting the same top entry keeps the earlier
    // previous-screen record. The first model, arriving with no saved state, is stored without a
    // snapshot.
    if (fragment.savedState != model) {
        if (fragment.savedState != null) {
            fragment.setPreviousScreenInfo(
                AnalyticsScreenSnapshot(fragment.savedState, null, fragment.getCurrentScreen(), null)
            )
        }
        fragment.savedState = model
    }
    // Sizes 0 and 1 hide the button, and size 2 shows it.
    binding.backBtn.visibility = View.GONE.takeIf { backStack.backStack.size <= 1 } ?: View.VISIBLE
    fragment.submit(backStack) { fragment.onBackStackSubmitted() }
    // instanceOrNull makes analytics optional. With no binding, no after-load action is queued.
    val analytics = fragment.di.direct().instanceOrNull(generic<ScreenAnalytics>())
    saveClass(ScreenAnalytics::class.java)
    if (analytics != null) {
        fragment.runAfterLoad(AfterLoadAction(fragment, analytics))
    }
}

/**
 * Holds the fragment and analytics until loading finishes, then builds the fragment's screen state
 * for the analytics call.
 */
internal class AfterLoadAction(
    private val fragment: TalmeNoFragment,
    private val analytics: ScreenAnalytics) : () -> Unit {
    override fun invoke() {
        R7.i_2.b(Ka.d_2.b(analytics(fragment.createScreenState())), kotlinx.coroutines.GlobalScope)
    }
}
