/*
 * The layer models share id, bounds, conditions and group, and each one ties these to one
 * component settings type through the layer property. Image, Color, Text and Digitizer are the
 * only variants. The generic parameter lets callers read layer as the matching component type
 * without a cast.
 */
package app.media

import app.core.value.Identifiable
import app.model.Bounds
import app.model.Component
import app.model.Condition

/**
 * Sealed, so a when over these subclasses with no else branch must cover all four. Adding a
 * variant then breaks such code at compile time until it is handled.
 */
sealed class LayerUiModel<T : Component> : Identifiable<String> {

    abstract val bounds: Bounds
    abstract val conditions: List<Condition>
    /**
     * Nullable, unlike the other shared properties.
     */
    abstract val group: String?
    abstract val layer: T

    data class Image(
        override val id: String,
        override val bounds: Bounds,
        override val conditions: List<Condition>,
        override val group: String?,
        override val layer: Component.ImageSettings,
    ) : LayerUiModel<Component.ImageSettings>()

    data class Color(
        override val id: String,
        override val bounds: Bounds,
        override val conditions: List<Condition>,
        override val group: String?,
        override val layer: Component.ColorSettings,
    ) : LayerUiModel<Component.ColorSettings>()

    data class Text(
        override val id: String,
        override val bounds: Bounds,
        override val conditions: List<Condition>,
        override val group: String?,
        override val layer: Component.LabelComponent,
    ) : LayerUiModel<Component.LabelComponent>()

    data class Digitizer(
        override val id: String,
        override val bounds: Bounds,
        override val conditions: List<Condition>,
        override val group: String?,
        override val layer: Component.DigitizerSettings,
    ) : LayerUiModel<Component.DigitizerSettings>()
}
