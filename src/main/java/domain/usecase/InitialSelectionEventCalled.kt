package domain.usecase

import analytics.model.AnalyticsData
import app.analytics.AnalyticsSubscriptionFlow
import app.analytics.sendIapAutoTrackerTrialStarted
import app.analytics.sendIo
import domain.repository.IapSubscription

/**
 * A dispatcher of several bodies; [kind] selects one, over the captured [captured1] and
 * [captured2]. This holds the kind that built code constructs: 1 (AnalyticsSubscriptionFlow's
 * send). The other kinds stand, lines unchanged, in InitialSelectionEvent.kt, which stays out of
 * the build.
 */
class InitialSelectionEvent(
    private val kind: Int,
    private val captured1: Any?,
    private val captured2: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(param: Any?): Any? {
        when (kind) {
            1 -> {
                val subscriptionFlow = captured1 as AnalyticsSubscriptionFlow
                val subscription = captured2 as IapSubscription
                // param must be AnalyticsData: the trial start goes to every tracker unless the
                // user opted out.
                val data = param as AnalyticsData
                return subscriptionFlow.analyticsRepositories.sendIo(subscriptionFlow.analyticsOptOutFlowUseCase) {
                    sendIapAutoTrackerTrialStarted(data, subscription)
                }
            }
            else -> throw IllegalArgumentException("InitialSelectionEvent kind $kind")
        }
    }
}
