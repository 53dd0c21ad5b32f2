package app.domain

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/** Whether the user opted out of analytics (the settings switch "UserAnalyticsOptOut"). */
class UserAnalyticsOptOutFlowUseCase(
    val repository: PreferencesRepository,
) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = OptOutSource(repository.analyticsEnabled())
}
