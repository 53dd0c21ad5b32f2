/*
 * A suspend callback that takes two Booleans, does nothing and returns at once.
 */
package app.grid.flow

class GridCreateHandler : suspend (Boolean, Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean, p2: Boolean) {}
}
