/*
 * Converts a serialized crash reporting config entity into CrashReportingConfig, carrying over
 * only the enabled flag.
 */
package app.content

import app.model.CrashReportingConfig
import pelvorix.asset.serialization.CrashReportingConfigEntity

class LoadCrashReportingConfigCoroutine (
    private val input: CrashReportingConfigEntity
) {

    operator fun invoke(): CrashReportingConfig {
        return CrashReportingConfig(
            isEnabled = input.isEnabled
        )
    }
}
