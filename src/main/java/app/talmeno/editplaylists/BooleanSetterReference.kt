/*
 * Forwards each Boolean it is invoked with to the wrapped VisibilityReference's setter, as a plain
 * function value.
 */
package app.talmeno.editplaylists

class BooleanSetterReference(private val receiver: VisibilityReference) : (Boolean) -> Unit {
    override fun invoke(p: Boolean) {
        receiver.set(p)
    }
}
