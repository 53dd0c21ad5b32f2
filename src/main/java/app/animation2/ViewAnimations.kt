/*
 * Attaches direction-based animations to a view. It finds or creates the view's AnimationState in
 * a tag, builds the animation for the requested direction, and keeps at most one animation per
 * type on that view. It also provides a map copy that drops null values.
 */
package app.animation2

import android.view.View
import animation.AnimationDirection
import muzika.foxy.vkmuzika.R

object ViewAnimations {

    fun getOrCreateAnimation(view: View, type: AnimationDirection): ViewAnimation {
        // The state is created only on the first call for a view. Its construction makes the view
        // visible and adds a layout listener, so later calls reuse the tagged state without
        // repeating that.
        val properties = view.getTag(R.id.animation_view_tag) ?: AnimationState(view).also {
            view.setTag(R.id.animation_view_tag, it)
        }

        properties as AnimationState

        // Every animation built here starts hidden, with its progress at 0.
        val animation = when (type) {
            AnimationDirection.FADE -> {
                FadeAnimation(properties, false)
            }
            AnimationDirection.OUT_TO_RIGHT -> {
                HorizontalSlide(properties, false)
            }
            AnimationDirection.OUT_TO_LEFT -> {
                ReverseHorizontalSlide(properties, false)
            }
            AnimationDirection.OUT_TO_TOP -> {
                VerticalSlide(properties, false)
            }
            AnimationDirection.OUT_TO_BOTTOM -> {
                TranslationAnimation(properties, false)
            }
        }

        val animations = properties.animations

        // A matching type with the same class returns the existing animation and discards the new
        // one. A matching type with a different class throws, because both would claim the same
        // slot.
        val definedAnimation = animations.find { it.type == animation.type }

        if (definedAnimation != null) {
            if (definedAnimation::class.java != animation::class.java) {
                throw IllegalStateException("You can not use two animations of the same type on the view! Previously existed one is ${definedAnimation::class.java}")
            } else {
                return definedAnimation
            }

        } else {
            animations.add(animation)
        }

        return animation
    }

    /**
     * Copies the entries whose values are not null, in the map's iteration order, into a new
     * LinkedHashMap.
     */
    fun <K : Any, V> withoutNullValues(map: Map<K, V?>): LinkedHashMap<K, V> {
        val destination = LinkedHashMap<K, V>()
        for ((key, value) in map) {
            if (value != null) {
                destination[key] = value
            }
        }
        return LinkedHashMap(destination)
    }

}
