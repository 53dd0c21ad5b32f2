/*
 * A function that passes a nullable Button to a ButtonProperty's buttonProperty setter.
 */
package app.anchor

import app.model.Button

class ObservableSetter(private val target: ButtonProperty) : (Button?) -> Unit {
    override fun invoke(p1: Button?) {
        target.buttonProperty = p1
    }
}
