/*
 * Turns an episode's parsed metadata into the layer tree the player shows: toLayout wraps the top
 * layers in one root group, and toComponent maps each layer by its kind, descending into groups so
 * nested layers keep their nesting. Image and mask URLs are resolved against the parent link and
 * typed as UI images.
 */
package app.mapper

import app.animation2.toHolder
import app.background.Rectangle
import app.dto.EpisodeMetadataModel
import app.link.nav.ImageRequestType
import app.model.Bounds
import app.model.Component
import app.model.EpisodeMetadata
import app.model.ImageScaleMode
import app.model.Point2d
import app.model.Template
import link.Link
import settings.items.getOrThrow

/**
 * The episode metadata of the model: its layers as one root group. An image URL that does not
 * parse fails the mapping; an image with neither URL nor template throws IllegalArgumentException.
 */
fun EpisodeMetadataModel.toLayout(parent: Link): EpisodeMetadata =
    EpisodeMetadata(aspectRatio, Component.ComponentGroup(layers.map { it.toComponent(parent) }))

/**
 * The when must cover every layer kind, so a new kind needs a branch here; groups recurse and the
 * other kinds are leaves.
 */
private fun EpisodeMetadataModel.Layer.toComponent(parent: Link): Component = when (this) {
    is EpisodeMetadataModel.Layer.Group -> Component.ComponentGroup(layers.map { it.toComponent(parent) })
    is EpisodeMetadataModel.Layer.Color -> Component.ColorSettings(color.toHolder())
    is EpisodeMetadataModel.Layer.Image -> Component.ImageSettings(
        imageLink = when {
            // When both a URL and a template are set, the URL wins; the template is used only when
            // the URL is absent.
            url != null -> Component.ImageSettings.ImageSource.Direct(
                parent.parseUrl(url).getOrThrow.withType(ImageRequestType.UI_IMAGE, null)
            )
            template != null -> Component.ImageSettings.ImageSource.Templated(Template(template))
            else -> throw IllegalArgumentException("An image layer needs a url or a template.")
        },
        maskImageLink = maskUrl?.let { parent.parseUrl(it).getOrThrow.withType(ImageRequestType.UI_IMAGE, null) },
        backgroundColor = backgroundColor.toHolder(),
        fillType = when (fillType) {
            // Each fill maps to the scale mode of the same name.
            EpisodeMetadataModel.Fill.CENTER_INSIDE -> ImageScaleMode.CENTER_INSIDE
            EpisodeMetadataModel.Fill.CENTER_CROP -> ImageScaleMode.CENTER_CROP
        },
    )
    is EpisodeMetadataModel.Layer.Label -> Component.LabelComponent(
        bounds = Bounds(Rectangle(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height)),
        template = Template(text),
        style = textStyle.mapLabel(parent),
        lineSpacing = lineSpacing,
        maxLines = maxLines,
        textScale = textScale,
        backgroundColor = backgroundColor.toHolder(),
        position = Point2d(position.x, position.y),
    )
    // Digitizer is matched as a single object, not by type; its settings take nothing from the
    // model.
    EpisodeMetadataModel.Layer.Digitizer -> Component.DigitizerSettings()
}
