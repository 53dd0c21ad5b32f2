/*
 * Pairs a numeric progress value, number, with a suspended flag.
 */
package app.model

data class DownloadProgress(
    val number: Int,
    val isSuspended: Boolean,
)
