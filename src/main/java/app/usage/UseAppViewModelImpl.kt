/*
 * Turns the repository's stream of usage records into per-day totals, working on the IO
 * dispatcher. It also forwards the shared style stream with empty values dropped. Each repository
 * emission rebuilds the whole map from the full list of records.
 */
package app.usage

import app.sollerix.SharedStyleFlowProvider
import app.navigation2.Binding
import model.AppUsageRecord
import app.usage.repository.AppUsageRepository
import app.viewmodel.CoreViewModel
import java.time.LocalDate
import kotlin.time.DurationUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime

class UseAppViewModelImpl(
    private val appUsageRepository: AppUsageRepository,
    styleFlowUseCase: SharedStyleFlowProvider
) : CoreViewModel(null), UseAppViewModel {
    /**
     * Dates with no records are absent from the map rather than mapped to zero.
     */
    override val appUsageFlow: Flow<Map<LocalDate, UseAppDay>> = appUsageRepository
        .getAllFlow()
        .map { list: List<AppUsageRecord> ->
            list
                .map {
                    // Uses each record's own time zone, so a record at 23:30 local time is grouped
                    // under that local day even if UTC has already reached the next day.
                    val localDate = it.timestamp.toLocalDateTime(it.timeZone).date.toJavaLocalDate()
                    localDate to it
                }
                .groupBy { it.first }
                .mapValues {
                    UseAppDay(
                        date = it.key,
                        launchCount = it.value.asSequence().map { it.second }.sortedWith(compareBy { it.timestamp }).count(),
                        activeTimeMs = it.value.sumOf { it.second.duration.toLong(DurationUnit.MILLISECONDS) }
                    )
                }
        }
        .flowOn(Dispatchers.IO)
    /**
     * Keeps only non-null results of orNull(), so collectors never receive a missing style.
     */
    override val styleFlow: Flow<Binding.Holder> = styleFlowUseCase().mapNotNull { it.orNull() }
}
