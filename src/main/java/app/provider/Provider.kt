/*
 * Defines a source whose get() returns a flow of nullable values.
 */
package app.provider

import kotlinx.coroutines.flow.Flow

interface Provider<T> {
    fun get(): Flow<T?>
}
