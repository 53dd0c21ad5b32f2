/*
 * Supplies a fixed answer for every ReportingAdministrator hook. Each predicate returns true
 * whatever administrator, context, config, activity manager, builder or report data it gets, and
 * validateConfig does nothing. A caller routing its checks through this object therefore never
 * sees any hook say no.
 */
package app.crashreport

import android.content.Context
import org.acra.builder.LastActivityManager
import org.acra.builder.ReportBuilder
import org.acra.config.CoreConfiguration
import org.acra.config.ReportingAdministrator
import org.acra.data.CrashReportData

object ReportingAdministrators {
    fun isEnabledForConfig(administrator: ReportingAdministrator, config: CoreConfiguration): Boolean = true

    fun validateConfig(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration) {
        // nothing to validate
    }

    fun shouldReportOnActivity(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, lastActivityManager: LastActivityManager) = true

    fun shouldSendCrashData(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, crashReportData: CrashReportData): Boolean = true

    /**
     * crashReportData may be null here, and like every other argument it is ignored.
     */
    fun shouldSendReport(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder, crashReportData: CrashReportData?) = true

    fun shouldSendWithBuilder(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder) = true
}
