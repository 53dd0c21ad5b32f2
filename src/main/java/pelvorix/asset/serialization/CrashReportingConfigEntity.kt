package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * The crash reporting config asset (FlowProvider.crashReportingLink): whether crash reports are
 * sent. A file without the key leaves reporting off.
 */
@Serializable
data class CrashReportingConfigEntity(
    val isEnabled: Boolean = false,
)
