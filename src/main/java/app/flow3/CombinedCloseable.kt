package app.flow3

import callback2.Closer

class CombinedCloseable(
    val first: Closer,
    val second: Closer,
) : Closer {
    /**
     * Closes first, then second. If first.close() throws, second.close() is not called.
     */
    override fun close() {
        first.close()
        second.close()
    }
}
