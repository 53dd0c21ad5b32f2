package bookmark.usecase

import app.flow3.throttle
import app.flow3.toSharedFlow
import app.flow.LiveValue
import app.model.DownloadProgress
import domain.repository.ProductCatalog

class BookmarkDownloadStateSupplier(
    bookmarkDownloadRepository: ProductCatalog
) : () -> LiveValue<DownloadProgress> {

    /**
     * Built once at construction. Every invoke returns this same throttled shared flow instance.
     */
    private val downloadState = bookmarkDownloadRepository.getProducts()
        .throttle(
            intervalMillis = 100L,
            leading = true
        )
        .toSharedFlow(false)

    override fun invoke(): LiveValue<DownloadProgress> {
        return downloadState
    }
}
