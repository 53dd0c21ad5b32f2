package app.animation2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

public class PropertyDelegate<T>(
      private val holder: AnimationHost.ValueHolder<T>,
      private val setter: (T) -> Unit
) : ReadWriteProperty<Any?, T> {

  /**
   * Returns null before the holder is filled, even when T is non-null.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getValue(thisRef: Any?, property: KProperty<*>): T = holder.value as T

  /**
   * The holder is not updated here, so reads see the new value only if setter stores it.
   */
  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setter(value)
}
