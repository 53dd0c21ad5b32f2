/*
 * Holds a loaded file's name, media type, size and download seconds.
 */
package analytics.model

data class TordaRixLoadedEvent(
    val fileName: String,
    val mediaType: String?,
    val size: Long,
    val downloadTimeSeconds: Float,
)
