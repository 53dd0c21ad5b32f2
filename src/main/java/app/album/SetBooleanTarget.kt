package app.album

import kotlin.reflect.KMutableProperty0

/** Stores the boolean into the given [KMutableProperty0]. */
class SetBooleanTarget(private val target: KMutableProperty0<Boolean>) : (Boolean) -> Unit {
    /**
     * Same as SetBooleanForwarder: the value goes through the property's setter.
     */
    override fun invoke(value: Boolean) = target.set(value)
}
