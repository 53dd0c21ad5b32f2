/*
 * Serializable player-scene title banner whose optional timing values are checked on construction.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSceneTitleBannerEntity(
    val modelUrl: String,
    val displayDelay: SecondsEntity? = null,
    val displayDuration: SecondsEntity? = null,
) {
    /**
     * A negative delay or duration makes require throw IllegalArgumentException, while null skips
     * its check and zero passes.
     */
    init {
        displayDelay?.let {
            require(it.value >= 0) { "Display delay must not be negative!" }
        }
        displayDuration?.let {
            require(it.value >= 0) { "Display duration must not be negative!" }
        }
    }
}
