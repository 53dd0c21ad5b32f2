package app.model

import link.Link

/**
 * One node of an episode's layer tree ([EpisodeMetadata.layer]): a group of nodes, or a leaf that
 * one layer view shows (ColorLayerView, LayerImageView, TextLayerView, DigitizerLayerView in
 * presentation.widget.layer). [app.media.LayerUiModel] carries a leaf with its bounds and conditions.
 */
sealed class Component {

    /** A group: its children are laid out inside it. */
    data class ComponentGroup(val children: List<Component>) : Component()

    /** A solid colour. */
    data class ColorSettings(val color: Colour) : Component()

    /** An image, given directly or by a template that resolves to a link, over a background colour. */
    data class ImageSettings(
        val imageLink: ImageSource,
        val maskImageLink: Link?,
        val backgroundColor: Colour,
        val fillType: ImageScaleMode,
    ) : Component() {
        sealed class ImageSource {
            data class Direct(val link: Link) : ImageSource()
            data class Templated(val template: Template) : ImageSource()
        }
    }

    /**
     * A text. [position] gives its alignment by sign (negative: start/top, positive: end/bottom,
     * zero: centre); [maxLines] and [textScale] size the text to the view's height.
     */
    data class LabelComponent(
        val bounds: Bounds,
        val template: Template,
        val style: TextStyle,
        val lineSpacing: Float,
        val maxLines: Int,
        val textScale: Float,
        val backgroundColor: Colour,
        val position: Point2d<Float>,
    ) : Component() {
        /** The bounds, as the label's lens reads them (player.TextExtractor; PlayerTextUpdater sets them). */
        val value: Bounds
            get() = bounds
    }

    /** A touch area: draws nothing. */
    class DigitizerSettings : Component()
}
