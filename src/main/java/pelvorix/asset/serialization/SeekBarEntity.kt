/*
 * Seek bar settings: a progress bar, an optional handle image and two handle scale factors.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * Fields missing from the JSON take the listed default values.
 */
@Serializable
data class SeekBarEntity @JvmOverloads constructor(
    val progressBar: ProgressBarEntity,
    val handleImageUrl: String? = null,
    val handleHeightFactor: Float = 2.2f,
    val handleHighlightMagnificationFactor: Float = 1.35f)
