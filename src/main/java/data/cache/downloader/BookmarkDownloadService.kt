package data.cache.downloader

import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.offline.DownloadManager
import app.core.DispatchProvider
import injection.findDi
import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import app.types.DIAware
import org.kodein.di.DIContext
import org.kodein.di.instance

class BookmarkDownloadService : DownloadService(), DIAware {

    /**
     * Lazy, so applicationContext is read on first use and not during construction.
     */
    override val di: DI by lazy {
        findDi(true) { applicationContext }
    }

    /**
     * Resolved from di when first read.
     */
    private val _downloadManager: DownloadManager by instance()

    override val diContext: DIContext<*> get() = AnyDIContext

    private val context: DispatchProvider by lazy { DispatchProvider(this) }
}
