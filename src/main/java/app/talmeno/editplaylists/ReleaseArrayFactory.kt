/*
 * Makes the empty value array for combineInternal, with one null slot per source flow.
 */
package app.talmeno.editplaylists

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow

class ReleaseArrayFactory(
        private val flows: Array<Flow<ReleaseState>>
) : () -> Array<ReleaseState?> {
    override fun invoke(): Array<ReleaseState?> = arrayOfNulls(flows.size)
}
