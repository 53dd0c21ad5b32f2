/*
 * Holds a group's aspect ratio and its two lists of layers.
 */
package app.media

data class LayerGroupUiModel(
    val aspectRatio: Float,
    val layersAlwaysVisible: List<LayerUiModel<*>>,
    val layers: List<LayerUiModel<*>>,
)
