/*
 * Wraps a mutable Boolean property as a function that assigns each received value to it.
 */
package presentation.feature.failure

import kotlin.reflect.KMutableProperty0

internal class BooleanSetFunction(private val receiver: KMutableProperty0<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        receiver.set(p1)
    }
}
