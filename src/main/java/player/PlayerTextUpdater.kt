/*
 * Returns a copy of a label component with its bounds replaced by the given Bounds.
 */
package player

import app.model.Bounds
import app.model.Component

object PlayerTextUpdater: (Component.LabelComponent, Bounds) -> Component.LabelComponent {
    override fun invoke(text: Component.LabelComponent, value: Bounds): Component.LabelComponent = text.copy(bounds = value)
}
