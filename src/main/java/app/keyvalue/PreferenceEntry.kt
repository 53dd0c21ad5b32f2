/*
 * A Flow of values that also offers a deferred write, which returns a Boolean when invoked.
 */
package app.keyvalue

import kotlinx.coroutines.flow.Flow

interface PreferenceEntry<T> : Flow<T> {
    fun setAndCommit(value: T): suspend () -> Boolean
}
