/*
 * Wraps a mutable nullable Button property as a function, so calling it assigns the given value to
 * that property, null included.
 */
package splash

import app.model.Button
import kotlin.reflect.KMutableProperty0

// Function reference to KMutableProperty0<Button?>.set(value)
class ButtonSetterRef(private val receiver: KMutableProperty0<Button?>) : (Button?) -> Unit {
    override fun invoke(value: Button?) {
        receiver.set(value)
    }
}
