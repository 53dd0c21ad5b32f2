package license.api

import kotlinx.datetime.LocalDate

/**
 * The use-app event store (UseAppEventRepositoryImpl): per recurrence id, the start of the last
 * period whose use-app event was handled (ActiveUserNewRecurring skips a period whose start it
 * finds here).
 */
interface LicenseService {

    /** The start of the last handled period of [id], or null when none is stored. */
    suspend fun sync(id: String): LocalDate?

    suspend fun update(id: String, periodStart: LocalDate)

    /** Forgets every stored period (AnalyticsPreferenceHub's reset). */
    suspend fun refresh()
}
