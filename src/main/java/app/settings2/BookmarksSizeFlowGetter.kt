/*
 * Exposes StateHolder.getBookmarksSizeFlow as a no-argument function, also callable through get.
 */
package app.settings2

import domain.repository.StateHolder

class BookmarksSizeFlowGetter(
    private val receiver: StateHolder
) : () -> Any? {

    fun get() = receiver.getBookmarksSizeFlow()

    override operator fun invoke() = get()
}
