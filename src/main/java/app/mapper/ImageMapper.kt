/*
 * Resolves optional URL strings against a base link into typed links: image overlays get UI_IMAGE,
 * sounds get UI_SOUND.
 */
package app.mapper

import link.Link
import app.link.nav.ImageRequestType
import app.model.Button
import app.model.NullableButtonState

/**
 * A null or unparsable url yields null, and buttonState is invoked only after a successful parse.
 */
internal fun toImageOverlay(
    base: Link,
    url: String?,
    buttonState: () -> NullableButtonState
): Button.State? = url?.let(base::parseUrl)
    ?.map { urlEntity ->
        Button.State(
            buttonState.invoke(),
            urlEntity.withType(ImageRequestType.UI_IMAGE, null)
        )
    }?.orNull()

internal fun String?.toSoundEntity(base: Link): Link? =
    this?.run(base::parseUrl)?.orNull()?.withType(ImageRequestType.UI_SOUND, null)
