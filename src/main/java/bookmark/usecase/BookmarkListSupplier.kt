/*
 * Converts the repository's bookmark list once at construction with toSharedFlow; each invoke
 * returns that same instance.
 */
package bookmark.usecase

import app.flow.LiveValue
import app.flow3.toSharedFlow
import domain.repository.CacheStore as BookmarkRepository

class BookmarkListSupplier(
    bookmarkRepository: BookmarkRepository
) : () -> LiveValue<List<String>> {

    val bookmarkList = bookmarkRepository.get()
        .toSharedFlow(false)

    override fun invoke(): LiveValue<List<String>> {
        return bookmarkList
    }
}
