package domain.repository

import data.usermodel.repository.MappedConfigFlow
import data.usermodel.repository.SetConfigEffect
import datetime.QueryTimestamp

interface AbTestingRepository {
    fun setConfig(name: String, config: AbTestingRepository.Config): SetConfigEffect
    fun get(name: String): MappedConfigFlow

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
