package app.image.key

import coil3.request.Options as PlayerState

/**
 * Because this is a fun interface, a mapper can be given as a lambda.
 */
internal fun interface KeyMapper<T : Any> {

    /**
     * Map [data] to a String cache key. Return null to skip this KeyMapper.
     *
     * @param data The reference to a image that the image loader is fetching.
     * @param options The requested options for this image.
     */
    fun map(data: T, options: PlayerState): String?
}
