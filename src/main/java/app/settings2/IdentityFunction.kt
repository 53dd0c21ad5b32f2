/*
 * Returns its argument unchanged, as one shared function instance.
 */
package app.settings2

object IdentityFunction : (Any?) -> Any? {

    override fun invoke(p1: Any?) = p1
}
