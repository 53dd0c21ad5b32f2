/*
 * Closeable whose close does nothing, for callers needing an AutoCloseable.
 */
package app.serial

class EmptyCloseable : AutoCloseable {

    override fun close() {
        // Do nothing.
    }

}
