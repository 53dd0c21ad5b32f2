/*
 * Lets several animations share one AnimatedTarget: each keyed child keeps its own scale and
 * translation, and any change writes the delegate the product of child scales and sum of child
 * translations. Alpha and rotation pass straight through, so the last writer wins.
 */
package presentation.widget.link

class TransformGroup(private val delegate: AnimatedTarget): FocusTarget, AnimatedTarget by delegate {
    /**
     * Inner so its setters can reach the enclosing group's children and delegate; height is the
     * delegate's.
     */
    inner class ChildTarget(): AnimatedTarget {
        private var scaleX: Float = 1f
        private var scaleY: Float = 1f
        private var translationX: Float = 0f
        private var translationY: Float = 0f

        override fun getHeight(): Int = delegate.getHeight()

        override fun getScaleX(): Float = scaleX
        override fun setScaleX(value: Float) {
            scaleX = value
            propagateTransform()
        }

        override fun getScaleY(): Float = scaleY
        override fun setScaleY(value: Float) {
            scaleY = value
            propagateTransform()
        }

        override fun getTranslationX(): Float = translationX
        override fun setTranslationX(value: Float) {
            translationX = value
            propagateTransform()
        }

        override fun getTranslationY(): Float = translationY
        override fun setTranslationY(value: Float) {
            translationY = value
            propagateTransform()
        }

        // Alpha and rotation are not combined: a child sets the delegate's own.
        override fun getAlpha(): Float = delegate.getAlpha()
        override fun setAlpha(value: Float) = delegate.setAlpha(value)
        override fun getRotation(): Float = delegate.getRotation()
        override fun setRotation(value: Float) = delegate.setRotation(value)

        override fun onProgress(progress: Float) {}
    }

    /**
     * Insertion-ordered; a key is reused once added, so repeated getOrCreateChild calls with one
     * key share one child's state.
     */
    private val children = LinkedHashMap<String, FocusTarget>()

    fun getOrCreateChild(key: String): FocusTarget {
        // Each child is itself a TransformGroup, so it can create its own children, whose changes
        // flow up through its ChildTarget into this group.
        return children.getOrPut(key) { TransformGroup(ChildTarget()) }
    }

    // Scales of all children multiply, translations add up
    private fun propagateTransform() {
        // Child scales 2 and 0.5 give the delegate 1; child translations 10 and -4 give 6.
        delegate.setScaleX(children.values.fold(1f) { acc, property -> acc * property.getScaleX() })
        delegate.setScaleY(children.values.fold(1f) { acc, property -> acc * property.getScaleY() })
        delegate.setTranslationX(children.values.fold(0f) { acc, property -> acc + property.getTranslationX() })
        delegate.setTranslationY(children.values.fold(0f) { acc, property -> acc + property.getTranslationY() })
    }
}
