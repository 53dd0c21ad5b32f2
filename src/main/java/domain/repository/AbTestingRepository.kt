package domain.repository

import datetime.QueryTimestamp
import kotlinx.coroutines.flow.Flow

interface AbTestingRepository {
    /** The write of [model] under [name], run when the caller invokes it (AnalyticsManager does). */
    fun set(name: String, model: AbTestingRepository.Config): suspend () -> Boolean
    fun get(name: String): Flow<Config?>

    data class Config(val status: Status) {

        /**
         * A config is either Disabled or Enabled, each with the timestamp of that change; there is
         * no third state.
         */
        sealed interface Status {
            data class Disabled(val disabledAt: QueryTimestamp) : Status
            data class Enabled(val enabledAt: QueryTimestamp) : Status
        }
    }
}
