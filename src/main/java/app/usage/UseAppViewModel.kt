/*
 * Exposes per-day usage totals keyed by date, plus the current screen style.
 */
package app.usage

import app.navigation2.Binding
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

interface UseAppViewModel {
    val appUsageFlow: Flow<Map<LocalDate, UseAppDay>>
    val styleFlow: Flow<Binding.Holder>
}
