package domain.repository

import data.usermodel.repository.MappedConfigFlow
import data.usermodel.repository.SetConfigEffect
import datetime.QueryTimestamp

interface AbTestingRepository {
    fun setConfig(name: String, config: AbTestingRepository.Config): SetConfigEffect
    fun get(name: String): MappedConfigFlow

    data class Config(val status: Status2) {

        /**
         * A config is either Disabled or Enabled, each with the timestamp of that change; there is
         * no third state.
         */
        sealed interface Status2 {
            data class Disabled(val disabledAt: QueryTimestamp) : Status2
            data class Enabled(val enabledAt: QueryTimestamp) : Status2
        }
    }
}
