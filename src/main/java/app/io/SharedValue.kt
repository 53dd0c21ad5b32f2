/*
 * Pairs a value with fastPath, which is true only when it was read from cache.
 */
package app.io

data class SharedValue<out T>(val value: T, val fastPath: Boolean) {
    override fun toString(): String = "IOSharedValue(value=$value, fastPath=$fastPath)"
}
