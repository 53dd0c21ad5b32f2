package presentation.widget.link

/**
 * Combines any number of child transforms into the single delegate target.
 */
class TransformGroup(private val delegate: AnimatedTarget): FocusTarget, AnimatedTarget by delegate {
    inner class ChildTarget(): AnimatedTarget {
        override val height: Int
            get() = delegate.height
        override var scaleX: Float = 1f
            set(value) {
                field = value
                propagateTransform()
            }
        override var scaleY: Float = 1f
            set(value) {
                field = value
                propagateTransform()
            }
        override var translationX: Float = 0f
            set(value) {
                field = value
                propagateTransform()
            }
        override var translationY: Float = 0f
            set(value) {
                field = value
                propagateTransform()
            }

        override fun onProgress(progress: Float) {}
    }

    private val children = LinkedHashMap<String, FocusTarget>()

    fun getOrCreateChild(key: String): FocusTarget {
        // The same key always returns the same child. Setting a child's property recomputes the
        // delegate from every child.
        return children.getOrPut(key) { TransformGroup(ChildTarget()) }
    }

    // Scales of all children multiply, translations add up
    private fun propagateTransform() {
        // Example: child scales 1.2 and 0.5 give 0.6. Translations 10 and -4 give 6.
        delegate.scaleX = children.values.fold(1f) { acc, property -> acc * property.scaleX }
        delegate.scaleY = children.values.fold(1f) { acc, property -> acc * property.scaleY }
        delegate.translationX = children.values.fold(0f) { acc, property -> acc + property.translationX }
        delegate.translationY = children.values.fold(0f) { acc, property -> acc + property.translationY }
    }
}
