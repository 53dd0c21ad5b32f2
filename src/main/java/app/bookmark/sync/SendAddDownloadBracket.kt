package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import app.io.EffectMapContinuation
import app.io.IO
import app.io.successIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class SendAddDownloadBracket(
	private val block: IO<DownloadHelper?>,
	private val contentId: String,
	private val manager: BookmarkDownloadManager,
) : EffectMapContinuation {
	// The acquired value is released on the main thread, also when starting the download fails.
	override suspend operator fun invoke(): Any? =
		bracket(
			suspend { block() },
			{ result: DownloadHelper? ->
				withContext(NonCancellable) {
					// NonCancellable lets the release finish even when the caller is cancelled
					// during the start.
					ReleaseDownloadCoroutine(
						dispatcher = Dispatchers.Main,
						source = result,
					).invoke()
				}
			},
			{ result: DownloadHelper? ->
				if (result != null) {
					// Only a non-null result starts a download; null completes without starting
					// anything.
					StartDownloadCoroutine(
						dispatcher = Dispatchers.Main,
						source = result,
						contentId = contentId,
						manager = manager,
					).invoke()
				} else {
					result.successIO().invoke()
				}
			},
		)
}
