/*
 * Function object that returns its argument unchanged, used as Preference deserialize.
 */
package app.settings2

object IdentityFunction2 : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = p1
}
