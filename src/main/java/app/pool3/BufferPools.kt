/*
 * Supplies one shared pool whose create() makes 4096-byte arrays for reuse.
 */
package app.pool3

class BufferPools {

    class ByteArrayPool : ObjectPool<ByteArray>() {
        override fun create(): ByteArray =
            ByteArray(4096)
    }

    companion object {
        val byteArrayPool: ByteArrayPool = ByteArrayPool()
    }
}
