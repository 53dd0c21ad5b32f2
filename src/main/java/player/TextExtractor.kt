/*
 * A stateless function object mapping a LabelComponent to its value.
 */
package player

import app.model.Component

object TextExtractor : Function1<Component.LabelComponent, Any?> {
  override fun invoke(text: Component.LabelComponent): Any? {
    return text.value
  }

}
