package app.album

import kotlin.reflect.KMutableProperty0

/** Stores the boolean into the given [KMutableProperty0]. */
class SetBooleanForwarder(private val receiver: KMutableProperty0<Boolean>) : (Boolean) -> Unit {
    /**
     * Writes through the property's setter, so any custom setter logic runs.
     */
    override fun invoke(value: Boolean) = receiver.set(value)
}
