/*
 * Wraps the first IOException as the cause; lastError starts as that same error.
 */
package net.pelvovan

import java.io.IOException

class ConnectionIoException(
    @JvmField val firstError: IOException
) : RuntimeException(firstError) {
    @JvmField
    var lastError: IOException = firstError
}
