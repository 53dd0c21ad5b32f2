/*
 * Returns its input unchanged as a (Float) -> Float function object.
 */
package animation

object FloatIdentity3 : (Float) -> Float {
    override fun invoke(p1: Float): Float = p1
}
