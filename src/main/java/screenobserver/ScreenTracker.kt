package screenobserver

import app.analytics.FeedbackClickSendStep
import app.analytics.SendScreenEventAnalyticsJob
import app.analytics.sendEach
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import presentation.core.fragment.BaseFragment
import scope.AppScope
import screens.ScreenType
import screenstate.analyticsData
import timber.log.Timber

/** Logs the views of one screen fragment to every analytics tracker. */
class ScreenTracker(
    private val fragment: BaseFragment<*>,
    private val trackers: List<AnalyticsTracker>,
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
) {
    /**
     * Sends the screen-opened event with the fragment's analytics data (its screen and the one it
     * came from) to every tracker and, with [countView], one screen view. The data is read now; the
     * sending runs on the app's scope, a failing tracker does not stop the others. Nothing is sent while the user
     * has opted out of analytics (the rule of the app's send, sendIo).
     */
    fun logScreen(screen: ScreenType, countView: Boolean) {
        val data = fragment.analyticsData()
        Timber.d("Screen shown: %s", screen)
        AppScope.launch {
            if (analyticsOptOutFlowUseCase().first()) return@launch
            trackers.sendEach { tracker ->
                with(SendScreenEventAnalyticsJob(data)) { tracker.invoke() }
                if (countView) FeedbackClickSendStep(data).send(tracker)
            }
        }
    }
}
