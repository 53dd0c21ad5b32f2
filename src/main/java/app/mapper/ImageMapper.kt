package app.mapper

import link.Link
import app.link.type.ContentType
import app.model.ButtonState
import app.model.NullableButtonState

/**
 * Returns null when url is null or fails to parse. The buttonState supplier runs only after a
 * successful parse.
 */
internal fun toImageOverlay(
    base: Link,
    url: String?,
    buttonState: () -> NullableButtonState
): ButtonState.Image? = url?.let(base::parseUrl)
    ?.map { urlEntity ->
        ButtonState.Image(
            buttonState.invoke(),
            urlEntity.withContentType(ContentType.UI_IMAGE, null)
        )
    }?.orNull()

/**
 * An unparsable URL yields null here rather than throwing.
 */
internal fun String?.toSoundEntity(base: Link): Link? =
    this?.run(base::parseUrl)?.orNull()?.withContentType(ContentType.UI_SOUND, null)
