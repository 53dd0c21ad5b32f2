/*
 * Normalizes a component group and casts the result back to ComponentGroup, so any other returned
 * Component subtype throws ClassCastException.
 */
package player

import app.model.Component
import app.model.normalizeComponent

object LayerGroupCaster: (Component.ComponentGroup) -> Component.ComponentGroup {
    override fun invoke(layer: Component.ComponentGroup): Component.ComponentGroup = layer.normalizeComponent() as Component.ComponentGroup
}
