package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import app.io.EffectMapContinuation
import app.io.IO
import app.io.successIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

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
						onIo = Dispatchers.Main,
						helper = result,
						content = contentId,
						manager = manager,
					).invoke()
				} else {
					result.successIO().invoke()
				}
			},
		)
}

/**
 * Acquires a value, uses it and then releases it, the release running also when the use fails or is
 * cancelled; the use's result is returned.
 */
private suspend fun <A, B> bracket(acquire: suspend () -> A, release: suspend (A) -> Any?, use: suspend (A) -> B): B {
	val acquired = acquire()
	try {
		return use(acquired)
	} finally {
		release(acquired)
	}
}

/** Releases a download helper (its prepared media) on [dispatcher]; none has nothing to release. */
internal class ReleaseDownloadCoroutine(
	private val dispatcher: CoroutineContext,
	private val source: DownloadHelper?,
) {
	suspend operator fun invoke() = withContext(dispatcher) { source?.release() }
}
