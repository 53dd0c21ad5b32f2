package app.analytics

import analytics.model.AnalyticsData
import app.model.ContentEntry
import errors.ErrorType as PlaybackError

// One function object shared by several call sites; kind selects the action to run.
class MultiCaseFunction(
    val context: Any?,
    val dependency: Any?,
    val payload: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * kind picks the branch, and each branch casts context, dependency, payload and p1 to fixed
     * types. A kind that doesn't match its arguments throws ClassCastException when invoked.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
            // Kind 0 gets the preprocessed data as p1. The entry may be null and is forwarded
            // unchanged.
            val useCase = context as SendPlaybackErrorAnalyticsFunction
            val state = dependency as ContentEntry?
            val error = payload as PlaybackError
            val processedData = p1 as AnalyticsData
            // Reads both the repository list and the opt-out state from the use case instance, so
            // those properties must stay visible here.
            sendToRepositories(useCase.analyticsRepositories, useCase.analyticsOptOutFlowUseCase) { repository ->
                repository.sendPlaybackErrorAnalytics(processedData, state, error)
            }
        }
            // The kinds that nothing constructs stand in MultiCaseFunction.kt, out of the build.
            else -> throw IllegalArgumentException("MultiCaseFunction kind $kind")
        }
    }
}
