/*
 * Adds an INSTALLATION_ID entry with a fixed value to each crash report's data when ACRA runs its
 * collectors, overwriting any earlier value under that key.
 */
package eu.calmenix.mediabox.core.acra

import android.content.Context
import org.acra.builder.ReportBuilder
import org.acra.collector.Collector
import org.acra.config.CoreConfiguration
import org.acra.data.CrashReportData

class AcraCollector : Collector {

    override fun collect(
        context: Context,
        config: CoreConfiguration,
        reportBuilder: ReportBuilder,
        crashReportData: CrashReportData
    ) {
        crashReportData.put("INSTALLATION_ID", "")
    }
}
