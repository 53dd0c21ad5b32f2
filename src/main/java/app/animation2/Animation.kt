/*
 * Pairs a view setter with a monoid, so several values of one animation can be folded into one
 * before the setter writes it to a view. Translations and rotation add, starting from 0; alpha and
 * the scales multiply, starting from 1. Each of the six predefined animations is created lazily as
 * a private named wrapper that takes its combine and empty from the given monoid.
 */
package app.animation2

import android.view.View
import arrow.typeclasses.Monoid

public interface Animation<T> : (View, T) -> Unit, Monoid<T> {
  public val name: String

  public companion object Animations {

    public object FloatSumMonoid : Monoid<Float> {
      override fun empty(): Float = 0f
      /**
       * Adds the two values, so combining 2f with 3f gives 5f and empty leaves a value unchanged.
       */
      override fun Float.combine(b: Float): Float = b + this
    }

    public object FloatProductMonoid : Monoid<Float> {
      override fun empty(): Float = 1f
      /**
       * Multiplies the two values, so combining 0.5f with 0.5f gives 0.25f.
       */
      override fun Float.combine(b: Float): Float = b * this
    }

    private class NamedAnimation<T>(
            override val name: String,
            private val monoid: Monoid<T>,
            private val setter: (View, T) -> Unit
    ) : Animation<T>, Monoid<T> by monoid {

      override fun invoke(p1: View, p2: T) = setter(p1, p2)

    }

    public val alpha: Animation<Float> by lazy {
      NamedAnimation<Float>("alpha", FloatProductMonoid, View::setAlpha)
    }

    public val translationX: Animation<Float> by lazy {
      NamedAnimation<Float>("translationX", FloatSumMonoid, View::setTranslationX)
    }

    public val translationY: Animation<Float> by lazy {
      NamedAnimation<Float>("translationY", FloatSumMonoid, View::setTranslationY)
    }

    public val rotation: Animation<Float> by lazy {
      NamedAnimation<Float>("rotation", FloatSumMonoid, View::setRotation)
    }

    public val scaleX: Animation<Float> by lazy {
      NamedAnimation<Float>("scaleX", FloatProductMonoid, View::setScaleX)
    }

    public val scaleY: Animation<Float> by lazy {
      NamedAnimation<Float>("scaleY", FloatProductMonoid, View::setScaleY)
    }
  }
}
