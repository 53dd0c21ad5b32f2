/*
 * Maps a string key to an optional Long value.
 */
package player

interface IdResolver {
    fun resolve(key: String): Long?
}
