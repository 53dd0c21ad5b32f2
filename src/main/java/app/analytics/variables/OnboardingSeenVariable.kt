/*
 * Reports the SEEN_LATEST_ONBOARDING analytics value by invoking the onboarding use case and
 * taking the first value its flow emits.
 */
package app.analytics.variables

import app.analytics.PreProcessDataAnalytics
import analytics.model.AnalyticsData
import app.onboarding.OnboardingFlowUseCase
import kotlinx.coroutines.flow.first

internal class OnboardingSeenVariable(private val onboardingFlowUseCase: OnboardingFlowUseCase) : PreProcessDataAnalytics.Processor {
    override val type: AnalyticsData.Key
        get() = AnalyticsData.Key.SEEN_LATEST_ONBOARDING

    override suspend fun invoke(): Any? {
        // first() suspends this processor until that flow produces an emission.
        return onboardingFlowUseCase().first()
    }

}
