/*
 * A named asset with URL, file path, length, optional media type and a score that defaults to 1.0.
 */
package app.model

data class ContentAssetPack(
    val name: String, val url: String, val score: Double = 1.0, val mediaType: String? = null,
    val contentFilePath: String, val contentLength: Long
)
