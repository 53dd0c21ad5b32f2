package bookmark.usecase

import app.flow3.throttle
import app.flow3.toDefaultStateFlow
import app.model.DownloadProgress
import kotlinx.coroutines.flow.StateFlow
import domain.repository.ProductCatalog

class BookmarkDownloadStateSupplier(
    bookmarkDownloadRepository: ProductCatalog
) : () -> StateFlow<DownloadProgress> {

    /**
     * Built once at construction. Every invoke returns this same throttled StateFlow instance.
     */
    private val downloadState = bookmarkDownloadRepository.getProducts()
        .throttle(
            windowDuration = 100L,
            beginWithLatest = true
        )
        .toDefaultStateFlow(false)

    override fun invoke(): StateFlow<DownloadProgress> {
        return downloadState
    }
}
