package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The asset of a button, as the route registry names it ("button"): the image of each state and the
 * sounds it plays, as URLs relative to the asset's own link (the field names are those of
 * data.resources.entity.ButtonEntity, the first button form), its accessibility texts and its
 * magnification factors (defaults: those LinkImageButtonView falls back to). Metadata absent from the
 * input comes from a registry lookup by this class.
 */
@Serializable
data class ButtonEntityV2(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(ButtonEntityV2::class),
    val normalStateImageUrl: String? = null,
    val highlightedStateImageUrl: String? = null,
    val selectedStateImageUrl: String? = null,
    val disabledStateImageUrl: String? = null,
    val sounds: Sounds = Sounds(),
    val accessibilityLabel: String? = null,
    val accessibilityHint: String? = null,
    val focusedMagnificationFactor: Float = 1.0f,
    val highlightMagnificationFactor: Float = 1.15f,
) {
    @Serializable
    data class Sounds(
        val activateSoundUrl: String? = null,
        val deactivateSoundUrl: String? = null,
        val touchDownSoundUrl: String? = null,
        val touchUpSoundUrl: String? = null,
        val touchCancelSoundUrl: String? = null,
    )
}
