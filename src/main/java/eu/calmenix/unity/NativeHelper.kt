/*
 * Relays events from Java or native callers to one registered UnityCallback and runs each on the
 * main dispatcher. Each entry point wraps its arguments in a lambda for
 * dispatchToCallbackOnMainThread. That method reads the callback once and drops the event when
 * none is set. The launch is asynchronous, so callers return before the listener runs.
 */
package eu.calmenix.unity

import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
object NativeHelper {
	private const val TAG = "NativeHelper"
	/**
	 * Volatile, so a callback assigned on one thread is seen by threads calling the entry points;
	 * while it is null, events are discarded, not queued.
	 */
	@Volatile var callback: UnityCallback? = null

	@JvmStatic
	fun initializeApi(apiGameObjectName: String) {
		dispatchToCallbackOnMainThread {
			it.initializeApi(apiGameObjectName)
		}
	}

	@JvmStatic
	fun onCreateScreenshotFailed() {
		dispatchToCallbackOnMainThread {
			it.onCreateScreenshotFailed()
		}
	}

	@JvmStatic
	fun onCreateScreenshotSucceeded(path: String) {
		dispatchToCallbackOnMainThread {
			it.onCreateScreenshotSucceeded(path)
		}
	}

	@JvmStatic
	fun onGameExitRequested() {
		dispatchToCallbackOnMainThread {
			it.onGameExitRequested()
		}
	}

	@JvmStatic
	fun onGameUserScoreSaveRequested(score: Double) {
		dispatchToCallbackOnMainThread {
			it.onGameUserScoreSaveRequested(score)
		}
	}

	@JvmStatic
	fun onLoadingFailed() {
		dispatchToCallbackOnMainThread {
			it.onLoadingFailed()
		}
	}

	@JvmStatic
	fun onLoadingSucceeded() {
		dispatchToCallbackOnMainThread {
			it.onLoadingSucceeded()
		}
	}

	@JvmStatic
	fun onSaveDataWritten() {
		dispatchToCallbackOnMainThread {
			it.onSaveDataWritten()
		}
	}

	@JvmStatic
	fun onUnloadingFailed() {
		dispatchToCallbackOnMainThread {
			it.onUnloadingFailed()
		}
	}

	@JvmStatic
	fun onUnloadingSucceeded() {
		dispatchToCallbackOnMainThread {
			it.onUnloadingSucceeded()
		}
	}

	private inline fun dispatchToCallbackOnMainThread(crossinline block: (UnityCallback) -> Unit) {
		// The callback is captured before launching, so clearing or replacing it later does not
		// redirect an event already dispatched.
		val localCallback = callback ?: return
		GlobalScope.launch(Dispatchers.Main) { block(localCallback) }
	}

	interface UnityCallback {
		fun initializeApi(apiGameObjectName: String)
		fun onCreateScreenshotFailed()
		fun onCreateScreenshotSucceeded(path: String)
		fun onGameExitRequested()
		fun onGameUserScoreSaveRequested(score: Double)
		fun onLoadingFailed()
		fun onLoadingSucceeded()
		fun onSaveDataWritten()
		fun onUnloadingFailed()
		fun onUnloadingSucceeded()
	}
}
