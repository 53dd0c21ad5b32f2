/*
 * Watches a media3 DownloadManager and exposes two shared flows: downloads grouped by content id
 * and then by request id, and whether downloads are paused or waiting for requirements. Each inner
 * class installs a listener on activation and removes it on deactivation. It tags each activation
 * with a fresh token so that callbacks from an earlier one are dropped. The state flow reads the
 * download index on an IO dispatcher, merges it on the main dispatcher into a map that listener
 * events also update, and publishes copies of that map.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.flow3.toSharedFlow
import cache.CacheKeyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locks.GlobalLock.LOCK
import support.ViewModelBase

class BookmarkDownloadWatcher(private val downloadManager: DownloadManager) {
  /**
   * Downloads are grouped by the content id of their custom cache key. A download with no cache
   * key, or with no content id, falls under the empty key.
   */
  private fun downloadKey(download: Download) = download.request.customCacheKey?.let(CacheKeyInfo::fromKey)?.contentId.orEmpty()

  inner class DownloadStateFlow : ViewModelBase<Map<String, Map<String, Download>>>() {
    // Identifies the current activation; callbacks from an earlier one are ignored.
    @Volatile private var token: Any? = null
    private lateinit var downloadListener: DownloadManager.Listener
    private val trackedKeys = mutableSetOf<String>()

    override fun onActive() {
      scope = Job()
      val token = Any()
      this.token = token

      // Working map shared by the listener and the index merge; published values hold copies made
      // with toMap, so later edits here do not change them.
      val stateMap = mutableMapOf<String, MutableMap<String, Download>>()
      var stateChanged = false

      fun publishSnapshot(isFullRefresh: Boolean = false) {
        if (this.token != token) return

        synchronized(this@DownloadStateFlow) {
          if (observers.isEmpty()) return
          val current = getValueOrNull()
          // Starting from the last published value keeps any key that this call does not rewrite.
          val newMap = current?.toMutableMap() ?: mutableMapOf()

          // A full refresh writes every key in stateMap; otherwise only keys the listener has
          // touched are rewritten, and a touched key missing from stateMap is dropped from the
          // snapshot.
          if (isFullRefresh) {
            stateMap.forEach { (key, downloads) ->
              newMap[key] = downloads.toMap()
            }
          } else {
            trackedKeys.forEach { key ->
              stateMap[key]?.let { downloads ->
                newMap[key] = downloads.toMap()
              } ?: newMap.remove(key)
            }
          }

          value = newMap
        }
      }

      downloadListener = object : DownloadManager.Listener {
        private fun updateKeyedMap(key: String, update: (MutableMap<String, Download>) -> Unit) {
          trackedKeys.add(key)
          val keyedMap = stateMap.getOrPut(key) { mutableMapOf() }
          update(keyedMap)
          // Until the index merge sets stateChanged, events only update stateMap and reach
          // observers later through the full refresh.
          if (stateChanged) publishSnapshot()
        }

        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
          updateKeyedMap(downloadKey(download)) { it[download.request.id] = download }
        }

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
          updateKeyedMap(downloadKey(download)) { it.remove(download.request.id) }
        }
      }

      scopeProvider.launch(Dispatchers.Main.immediate) { downloadManager.addListener(downloadListener) }

      scopeProvider.launch(Dispatchers.IO) {
        // The cursor is read row by row until moveToNext returns false, and use closes it
        // afterwards.
        val downloads = downloadManager.downloadIndex.getDownloads(
          Download.STATE_QUEUED,
          Download.STATE_STOPPED,
          Download.STATE_COMPLETED,
          Download.STATE_DOWNLOADING,
          Download.STATE_REMOVING,
          Download.STATE_RESTARTING,
          Download.STATE_FAILED,
        ).use { cursor ->
          generateSequence { if (cursor.moveToNext()) cursor.download else null }
            .toList()
        }

        withContext(Dispatchers.Main) {
          downloads.forEach {
            val downloadsById = stateMap.getOrPut(downloadKey(it)) { mutableMapOf() }
            // An entry the listener has already written is kept in place of the index row.
            if (!downloadsById.containsKey(it.request.id)) downloadsById[it.request.id] = it
          }

          stateChanged = true
          publishSnapshot(isFullRefresh = true)
        }
      }
    }

    override fun onInactive() {
      token = null
      // Captured so that the removal launched below removes this activation's listener even if a
      // later activation reassigns the field.
      val listener = downloadListener
      GlobalScope.launch(Dispatchers.Main.immediate) { downloadManager.removeListener(listener) }
      scope.cancel()
      currentValue = LOCK
    }
  }

  inner class DownloadSuspendedFlow : ViewModelBase<Boolean>() {
    // Identifies the current activation; callbacks from an earlier one are ignored.
    @Volatile private var token: Any? = null
    private lateinit var downloadListener: DownloadManager.Listener

    /**
     * Drops calls from an earlier activation and sets a value only while observers exist.
     */
    private fun updateIfCurrent(token: Any, suspended: Boolean) {
      if (this.token != token) return
      synchronized(this@DownloadSuspendedFlow) {
        if (observers.isNotEmpty()) value = suspended
      }
    }

    override fun onActive() {
      scope = Job()
      val token = Any()
      this.token = token

      downloadListener = object : DownloadManager.Listener {
        // Suspended when either flag holds, so paused false with waiting true gives true.
        override fun onDownloadsPausedChanged(manager: DownloadManager, downloadsPaused: Boolean) =
          updateIfCurrent(token, downloadsPaused || manager.isWaitingForRequirements)
        override fun onWaitingForRequirementsChanged(manager: DownloadManager, waitingForRequirements: Boolean) =
          updateIfCurrent(token, waitingForRequirements || manager.downloadsPaused)
      }

      // Read directly so observers get a value before the listener is registered.
      value = downloadManager.downloadsPaused || downloadManager.isWaitingForRequirements
      scopeProvider.launch(Dispatchers.Main.immediate) { downloadManager.addListener(downloadListener) }
    }

    override fun onInactive() {
      token = null
      GlobalScope.launch(Dispatchers.Main.immediate) { downloadManager.removeListener(downloadListener) }
      scope.cancel()
      currentValue = LOCK
    }
  }

  val downloadStateFlow = DownloadStateFlow().toSharedFlow(false)
  val downloadSuspendedFlow = DownloadSuspendedFlow().toSharedFlow(false)
}
