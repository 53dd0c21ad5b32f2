/*
 * Holds one flag saying whether crash reporting is switched on.
 */
package app.model

data class CrashReportingConfig(val isEnabled: Boolean)
