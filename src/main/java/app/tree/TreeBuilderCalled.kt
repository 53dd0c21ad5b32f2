package app.tree

import app.background.Rectangle
import app.media.LayerGroupUiModel
import app.media.LayerUiModel
import app.model.Bounds
import app.model.Component
import app.model.EpisodeMetadata

/**
 * buildTree in the form of the layer model that the mappers and layer views use (app.model.Component,
 * app.media.LayerUiModel). TreeBuilder.kt keeps the other version (ids, conditions, group modes and
 * digitizers on every layer), moved aside.
 */

// Maps the relative child rectangle into the coordinate space of this bounds
private fun Bounds.translate(childBounds: Bounds): Bounds {
    val left = childBounds.rect.left * (this.rect.right - this.rect.left) + this.rect.left
    val top = childBounds.rect.top * (this.rect.bottom - this.rect.top) + this.rect.top
    val right = childBounds.rect.right * (this.rect.right - this.rect.left) + this.rect.left
    val bottom = childBounds.rect.bottom * (this.rect.bottom - this.rect.top) + this.rect.top
    return childBounds.copy(rect = Rectangle(left, top, right, bottom))
}

/**
 * The leaves of [layerGroup] in drawing order, nested groups flattened in place. This model gives
 * only a label its own rectangle; any other leaf fills its group. A leaf's id is its path in the
 * tree ("0/2"), so the same metadata gives the same ids and the layer views are kept on a rebuild.
 */
fun buildNodes(
    layerGroup: Component.ComponentGroup,
    bounds: Bounds,
    path: String,
): ArrayList<LayerUiModel<*>> {
    val result = ArrayList<LayerUiModel<*>>()
    layerGroup.children.forEachIndexed { index, layer ->
        val id = if (path.isEmpty()) index.toString() else "$path/$index"
        when (layer) {
            is Component.ComponentGroup -> result.addAll(buildNodes(layer, bounds, id))
            // An image fills its group (measured to its own size, it stayed at its picture's size in a larger card).
            is Component.ImageSettings -> result.add(LayerUiModel.Image(id, bounds.copy(mode = Bounds.BoundsMode.FILL), emptyList(), null, layer))
            is Component.ColorSettings -> result.add(LayerUiModel.Color(id, bounds, emptyList(), null, layer))
            is Component.LabelComponent ->
                result.add(LayerUiModel.Text(id, bounds.translate(layer.bounds), emptyList(), null, layer))
            is Component.DigitizerSettings -> result.add(LayerUiModel.Digitizer(id, bounds, emptyList(), null, layer))
        }
    }
    return result
}

fun buildTree(metadata: EpisodeMetadata): LayerGroupUiModel {
    // The root fills the view.
    val layers = buildNodes(metadata.layer, Bounds(), "")
    // A layer with no condition is always visible; the others are shown as their conditions say.
    val (alwaysVisible, conditional) = layers.partition { it.conditions.isEmpty() }
    return LayerGroupUiModel(
        aspectRatio = metadata.aspectRatio,
        layersAlwaysVisible = alwaysVisible,
        layers = conditional,
    )
}
