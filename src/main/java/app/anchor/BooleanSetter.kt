/*
 * A function that stores its Boolean argument in an InvisibleProperty's invisibleProperty.
 */
package app.anchor

class BooleanSetter(private val target: InvisibleProperty) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        target.invisibleProperty = p1
    }
}
