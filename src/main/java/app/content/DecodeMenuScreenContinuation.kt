/*
 * invokeSuspend stores the value it is resumed with and marks itself resumed. It then hands off to
 * the repository's menu-screen decoding, passing null for both arguments.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import link.Link

internal class DecodeMenuScreenContinuation(
    val repository: AssetsRepositoryImpl,
) {
    /**
     * Holds the last value passed to invokeSuspend and stays null until the first call.
     */
    var result: Any? = null

    var labelBits: Int = 0

    var parentLink: Link? = null

    suspend fun invokeSuspend(
        `$result`: Any?,
    ): Any? {
        result = `$result`
        // The sign bit marks the continuation as being resumed.
        labelBits = labelBits or Integer.MIN_VALUE
        return repository.decodeMenuScreenOrThrow(null, null)
    }
}
