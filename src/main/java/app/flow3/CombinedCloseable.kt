package app.flow3

import callback2.Closer

class CombinedCloseable(
    val first: Closer,
    val second: Closer,
) : Closer {
    /**
     * Disposes first, then second. If first.dispose() throws, second.dispose() is not called.
     */
    override fun dispose() {
        first.dispose()
        second.dispose()
    }
}
