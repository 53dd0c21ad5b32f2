package app.mapper

import app.model.Button
import app.model.NullableButtonState
import link.Link
import pelvorix.asset.serialization.ButtonEntityV2

/**
 * A button asset as the buttons' views read it. ButtonLinkResolverImpl takes the first state whose set
 * flags match, so the states go from the most particular (disabled, selected, pressed) to the normal
 * image, which matches any state. State images and sounds are relative to the asset's [link].
 */
fun ButtonEntityV2.toDomainModel(link: Link): Button = Button(
    Button.SoundEffect(
        sounds.activateSoundUrl.toSoundEntity(link),
        sounds.deactivateSoundUrl.toSoundEntity(link),
        sounds.touchDownSoundUrl.toSoundEntity(link),
        sounds.touchUpSoundUrl.toSoundEntity(link),
        sounds.touchCancelSoundUrl.toSoundEntity(link),
    ),
    Button.Accessibility(accessibilityLabel, accessibilityHint),
    focusedMagnificationFactor,
    highlightMagnificationFactor,
    listOfNotNull(
        toImageOverlay(link, disabledStateImageUrl) { NullableButtonState(isEnabled = false) },
        toImageOverlay(link, selectedStateImageUrl) { NullableButtonState(isChecked = true) },
        toImageOverlay(link, highlightedStateImageUrl) { NullableButtonState(isPressed = true) },
        toImageOverlay(link, normalStateImageUrl) { NullableButtonState() },
    ),
)
