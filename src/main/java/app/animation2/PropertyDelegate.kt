package app.animation2

import android.view.View
import eu.calmenix.mediabox.R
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

/**
 * A property that is one more source of [animation] on this view: every source of the same
 * animation keeps its own value, and each write applies all of them, combined by the animation's
 * monoid, to the view (two translations add up, two alphas multiply).
 */
@Suppress("UNCHECKED_CAST")
public fun <T> View.from(animation: Animation<T>): PropertyDelegate<T> {
  val host = getTag(R.id.animation_host) as? AnimationHost
    ?: AnimationHost(this).also { setTag(R.id.animation_host, it) }
  val holders = host.properties.getOrPut(animation.name) {
    mutableListOf<AnimationHost.ValueHolder<T>>()
  } as MutableList<AnimationHost.ValueHolder<T>>
  val holder = AnimationHost.ValueHolder(animation.empty())
  holders += holder
  return PropertyDelegate(holder) { value ->
    holder.value = value
    val combined = holders.fold(animation.empty()) { acc, element ->
      animation.run { acc.combine(element.value as T) }
    }
    animation(this, combined)
  }
}

/**
 * The source of [animation] that [view] keeps under the tag [key]: made by [from] on first use and
 * the same one on every later call, so a property declared anew on each pass does not add a source.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> observedValue(view: View, key: Int, animation: Animation<T>): PropertyDelegate<T> =
  view.getTag(key) as? PropertyDelegate<T> ?: view.from(animation).also { view.setTag(key, it) }
