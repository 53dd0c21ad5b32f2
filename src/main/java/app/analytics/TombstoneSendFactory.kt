/*
 * Turns a stored tombstone into an analytics report: its back trace is read, breadcrumb logs are
 * wrapped in a new AnalyticsData, pre-processed and tagged with the package name, then
 * TombstoneTextHandler sends the text.
 */
package app.analytics

import analytics.model.AnalyticsData
import android.content.Context
import app.domain.AnalyticsOptOutState
import breadcrumb.BreadcrumbProvider
import domain.repository.AnalyticsTracker
import lock.ScopeLockFactory

class TombstoneSendFactory(
    private val context: Context,
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val breadcrumbGetUseCase: BreadcrumbProvider,
    private val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) {
    private val scope = ScopeLockFactory.create()
    operator fun invoke(data: AnalyticsData) = tombstoneIoEffect {
        (context.getTombstoneDir()).getTombstoneFile()?.let { tombstoneFile ->
            tombstoneFile.tombstone()?.let { tombstone ->
                context.packageName to tombstone.backTrace
            }
        }
    }.nullMap { (packageName: String, tombstoneTxt: String?) ->
        packageName to tombstoneTxt
    }.flatMapLatest { (packageName: String, tombstoneTxt: String?) ->
        breadcrumbGetUseCase(data) {
            // Builds a copy of the caller's data that keeps category name, metadata and error but
            // carries the breadcrumb logs and the Tombstone label.
            it.map { logs ->
                AnalyticsData(
                    data.category.name, logs, data.metaData, "Tombstone", null,
                    data.error?.message, data.error
                )
            }.flatMapLatest { data ->
                preProcessDataAnalytics(data).map { analyticsData ->
                    analyticsData to mapOf(CrashExtraTag.ProcessName.value to packageName)
                }
            }.nullMap { (analyticsData: AnalyticsData, extras: Map<String, String>) ->
                TombstoneTextHandler(this, analyticsData, extras)
            }
        }.mapNotNull(tombstoneTxt)
    }.unit(scope)
}
