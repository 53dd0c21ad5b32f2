/*
 * Wraps a mutable Boolean property as a function, so calling it with a value assigns that
 * property.
 */
package splash

import kotlin.reflect.KMutableProperty0

// Function reference to KMutableProperty0<Boolean>.set(value)
class BooleanSetterRef(private val receiver: KMutableProperty0<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.set(value)
    }
}
