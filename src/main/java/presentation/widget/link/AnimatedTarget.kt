package presentation.widget.link

/**
 * Lets the listeners animate anything that exposes these view properties, not only a View.
 */
interface AnimatedTarget {
  fun getAlpha(): Float
  fun getHeight(): Int
  fun getRotation(): Float
  fun getScaleX(): Float
  fun getScaleY(): Float
  fun setAlpha(value: Float)
  fun setRotation(value: Float)
  fun setScaleX(value: Float)
  fun setScaleY(value: Float)
  fun setTranslationY(value: Float)
  fun getTranslationX(): Float
  fun setTranslationX(value: Float)
  fun getTranslationY(): Float
  /** Each frame's progress of the running animation (the bounce reports its own). */
  fun onProgress(progress: Float)
}
