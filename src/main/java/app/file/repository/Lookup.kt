/*
 * Key lookup by optional position: find's flow is non-null, while a Resolver's may be null.
 */
package app.file.repository

import app.content.TextLocaleFlow
import kotlinx.coroutines.flow.Flow

interface Lookup {

    val store: TextLocaleFlow

    interface Resolver {
        fun resolve(position: Int?, key: String): Flow<*>?
    }
    fun find(position: Int?, key: String): Flow<*>
}
