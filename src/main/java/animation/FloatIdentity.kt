/*
 * Returns its input unchanged, the default interpolator, giving linear progress.
 */
package animation

object FloatIdentity : (Float) -> Float {
    override fun invoke(p1: Float): Float = p1
}
