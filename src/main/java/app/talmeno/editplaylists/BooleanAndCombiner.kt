/*
 * Combines two boolean values into true only when both are true.
 */
package app.talmeno.editplaylists

class BooleanAndCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(a: Boolean, b: Boolean): Boolean {
        return a && b
    }
}
