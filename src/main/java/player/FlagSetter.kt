/*
 * Writes a Boolean through a property reference, cast unchecked to KMutableProperty0 on each call.
 */
package player

import kotlin.reflect.KMutableProperty0

class FlagSetter(
    private val receiver: CheckedPropertyRef,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (receiver as KMutableProperty0<Boolean>).set(value)
    }
}
