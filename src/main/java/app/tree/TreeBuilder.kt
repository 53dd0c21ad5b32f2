/*
 * Flattens a nested ComponentGroup tree into one list of LayerUiModel nodes. buildNodes maps each
 * child's relative bounds into its group's space and tags each node with the conditions of the
 * layer, its group and all enclosing groups. It recurses into nested groups and adds a
 * DigitizerLayer entry wherever digitizer mode is not NONE. buildTree starts at the episode's root
 * with no parent bounds or conditions, and treats only condition-free nodes as visible.
 */
package app.tree

import app.background.Rectangle
import app.media.LayerGroupUiModel
import app.media.LayerUiModel
import app.model.Bounds
import app.model.EpisodeMetadata
import app.model.Layer.ColorLayer
import app.model.Layer.ComponentGroup
import app.model.Layer.DigitizerLayerSource
import app.model.Layer.ImageLayer
import app.model.Layer.TextLayer
import java.util.UUID

// Maps the relative child rectangle into the coordinate space of this bounds
private fun Bounds.translate(childBounds: Bounds): Bounds {
    // Child coordinates are fractions of the parent's size: with parent left 100 and right 300, a
    // child left of 0.25 maps to 0.25 * 200 + 100 = 150.
    val left = childBounds.rect.left * (this.rect.right - this.rect.left) + this.rect.left
    val top = childBounds.rect.top * (this.rect.bottom - this.rect.top) + this.rect.top
    val right = childBounds.rect.right * (this.rect.right - this.rect.left) + this.rect.left
    val bottom = childBounds.rect.bottom * (this.rect.bottom - this.rect.top) + this.rect.top
    return childBounds.copy(rect = Rectangle(left, top, right, bottom))
}

fun buildNodes(
    layerGroup: ComponentGroup,
    rootBounds: Bounds?,
    conditions: List<ConditionRef>?,
): ArrayList<LayerUiModel> {
    // Conditions handed down from enclosing groups follow the group's own, so each level
    // accumulates its ancestors' conditions.
    val allConditions = if (conditions != null)
        layerGroup.layers + conditions
    else
        layerGroup.layers

    val bounds =
        if (rootBounds != null)
            // A nested group's bounds are relative to its parent's, so they are mapped through
            // rootBounds; the root group's are used as given.
            rootBounds.translate(layerGroup.bounds)
        else
            layerGroup.bounds

    // Children of a horizontal group share this name as their source, a random one if the group is
    // unnamed; vertical groups give them none.
    val groupName = when (layerGroup.mode) {
        ComponentGroup.Mode.MODE_HORIZONTAL -> layerGroup.name ?: UUID.randomUUID().toString()
        ComponentGroup.Mode.MODE_VERTICAL -> null
    }

    val result = ArrayList<LayerUiModel>()
    if (layerGroup.digitizer.mode != DigitizerLayerSource.Mode.NONE) {
        // An unnamed group gets a new random id on every call, so this digitizer id differs
        // between builds.
        val id = (layerGroup.name ?: UUID.randomUUID().toString()) + ":digitizer"
        val settings = DigitizerLayerSource(id, bounds, layerGroup.digitizer, allConditions)

        result.add(
            LayerUiModel.DigitizerLayer(
                id = id,
                bounds = bounds,
                conditions = allConditions,
                source = null,
                digitizer = settings
            )
        )
    }
    for (layer in layerGroup.children) {
        val id = layer.id ?: UUID.randomUUID().toString()

        val translatedBounds = bounds.translate(layer.bounds)
        val item = when (layer) {
            is ImageLayer -> LayerUiModel.ImageLayer(
                id = id,
                bounds = translatedBounds,
                conditions = layer.layers + allConditions,
                source = groupName,
                layer = layer
            )
            is TextLayer -> LayerUiModel.TextLayer(
                id = id,
                bounds = translatedBounds,
                conditions = layer.layers + allConditions,
                source = groupName,
                layer = layer
            )
            is ColorLayer -> LayerUiModel.ColorLayer(
                id = id,
                bounds = translatedBounds,
                conditions = layer.layers + allConditions,
                source = groupName,
                layer = layer
            )
            is DigitizerLayerSource -> LayerUiModel.DigitizerLayer(
                id = id,
                bounds = translatedBounds,
                conditions = layer.layers + allConditions,
                source = groupName,
                digitizer = layer
            )
            is ComponentGroup -> {
                // A nested group gets no node of its own; its children are spliced in at this
                // position, mapped through this group's already-mapped bounds.
                result.addAll(buildNodes(layer, bounds, allConditions))
                continue
            }
        }

        // The digitizer entry lands before the layer's own node; its settings keep the layer's
        // relative bounds and own conditions, while the node gets the mapped bounds and the full
        // condition list.
        if (layer.digitizer.mode != DigitizerLayerSource.Mode.NONE) {
            val digitizerId = "$id:digitizer"
            val settings = DigitizerLayerSource(
                digitizerId,
                layer.bounds,
                layer.digitizer,
                layer.layers
            )

            result.add(
                LayerUiModel.DigitizerLayer(
                    id = digitizerId,
                    bounds = translatedBounds,
                    conditions = layer.layers + allConditions,
                    source = null,
                    digitizer = settings
                )
            )
        }

        result.add(item)
    }
    return result
}

fun buildTree(metadata: EpisodeMetadata): LayerGroupUiModel {
    val layers = buildNodes(metadata.layer, null, null)

    // A node with any condition is left out of visible but kept in all, in build order.
    return LayerGroupUiModel(
        aspectRatio = metadata.aspectRatio,
        visible = layers.filter { it.conditions.isEmpty() },
        all = layers,
    )
}
