package app.analytics

import analytics.model.AnalyticsData
import android.content.Context
import org.kodein.di.DirectDI
import app.variable.VariableScope
import domain.repository.AbTestingRepository
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Completes an event's [AnalyticsData] before the trackers send it: each value that the event asks
 * for through [AnalyticsData.keys] is worked out by its [Processor] and added to
 * [AnalyticsData.extra] as "wz_extra.<key>" (e.g. "wz_extra.subscription_type").
 */
class PreProcessDataAnalytics(
    private val directDI: DirectDI,
    private val context: Context,
    private val abTestingRepository: AbTestingRepository,
    private val variableScope: VariableScope,
    private val variableRepository: DeviceStateRepository,
    private val processors: List<Processor>,
) : (AnalyticsData) -> Flow<AnalyticsData> {

    /** Works out the value of one [AnalyticsData.Key]; null leaves it out. */
    interface Processor {
        val type: AnalyticsData.Key

        suspend operator fun invoke(): Any?
    }

    override fun invoke(data: AnalyticsData): Flow<AnalyticsData> = flow {
        val values = processors
            .filter { it.type in data.keys }
            .mapNotNull { processor -> processor()?.let { "wz_extra.${processor.type.name.lowercase()}" to it } }
        emit(data.copy(extra = data.extra + values))
    }
}
