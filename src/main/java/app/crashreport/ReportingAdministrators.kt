package app.crashreport

import android.content.Context
import app.crashreport.builder.LastActivityManager
import app.crashreport.builder.ReportBuilder
import app.crashreport.data.CrashReportData
import org.acra.config.ReportingAdministrator

/**
 * Every check ignores its arguments and accepts unconditionally, so no administrator ever blocks a
 * report, and validateConfig never throws for any configuration passed in.
 */
object ReportingAdministrators {
    fun isEnabledForConfig(administrator: ReportingAdministrator, config: CoreConfiguration): Boolean = true

    fun validateConfig(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration) {
        // nothing to validate
    }

    fun shouldReportOnActivity(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, lastActivityManager: LastActivityManager) = true

    fun shouldSendCrashData(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, crashReportData: CrashReportData): Boolean = true

    fun shouldSendReport(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder, crashReportData: CrashReportData?) = true

    fun shouldSendWithBuilder(administrator: ReportingAdministrator, context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder) = true
}
