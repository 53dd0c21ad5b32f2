package bookmark.usecase

import app.flow3.toDefaultStateFlow
import kotlinx.coroutines.flow.StateFlow
import domain.repository.CacheStore as BookmarkRepository

class BookmarkListSupplier(
    bookmarkRepository: BookmarkRepository
) : () -> StateFlow<List<String>> {

    /**
     * Built once, and read directly by BookmarkFlowSelector as well as through invoke.
     */
    val bookmarkList = bookmarkRepository.get()
        .toDefaultStateFlow(false)

    override fun invoke(): StateFlow<List<String>> {
        return bookmarkList
    }
}
