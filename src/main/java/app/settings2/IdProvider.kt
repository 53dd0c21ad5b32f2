/*
 * Casts the bookmarks size getter's result to Flow; other results throw.
 */
package app.settings2

import kotlinx.coroutines.flow.Flow

class IdProvider(
    private val receiver: BookmarksSizeFlowGetter
) : () -> Flow<*> {

    override operator fun invoke() = receiver.get() as Flow<*>
}
