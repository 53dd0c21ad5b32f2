@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package data.cache.downloader

import android.app.Notification
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Scheduler
import app.util.AppUtils.findDi
import eu.calmenix.mediabox.R
import org.kodein.di.AnyDIContext
import org.kodein.di.DI
import app.types.DIAware
import org.kodein.di.DIContext
import org.kodein.di.instance

/**
 * The offline bookmarks' download service: runs the application's [DownloadManager] in the
 * foreground, with a progress notification on its own channel.
 */
class BookmarkDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.download_channel_name,
    0,
), DIAware {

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

    private val context: DownloadNotificationHelper by lazy { DownloadNotificationHelper(this, CHANNEL_ID) }

    override fun getDownloadManager(): DownloadManager = _downloadManager

    /** No scheduler: downloads that wait on a requirement go on when the service next runs. */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        context.buildProgressNotification(this, android.R.drawable.stat_sys_download, null, null, downloads, notMetRequirements)

    private companion object {
        const val FOREGROUND_NOTIFICATION_ID = 1
        const val CHANNEL_ID = "download_channel"
    }
}
