/*
 * Hosts the Unity player in an activity, lays an overlay with a transition cover, close button and
 * status text over it, and hands a result back to a calling app. Launch data arrives as three
 * parcelable extras set by IntentFactory; onCreate installs nativeCallback as NativeHelper's
 * global callback, starts a messenger handshake with the receiver and collects statusJob. Game
 * callbacks reach nativeCallback, which updates shared state flows, emits to channels, or forwards
 * to temporary listeners in callbackListeners. A back press or game exit request asks the game for
 * a screenshot and then its save data, each under a timeout, while a load failure or an unload
 * emits a result directly. Either path ends by starting a clone of the receiver's intent with the
 * result attached.
 */
package eu.calmenix.mediabox.unity.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import arrow.core.Either
import arrow.core.flatMap
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import app.userscore.UserScoreAuthorityProvider
import databinding.ActivityUnityBinding
import display.applyWindowMode
import eu.calmenix.unity.NativeHelper
import app.flow.EventFlow
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unity.sendUnityMessage
import unity2.UnityArgs
import unity2.UnityDecor
import unity2.UnityReceiver
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import unity.player.ScreenshotResult
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeoutException

/**
 * Exposes its own LifecycleRegistry as lifecycle, so lifecycleScope and the halt handler's state
 * check follow the states set by hand in onStart, onResume, onPause, onStop and onDestroy.
 */
class UnityActivity : UnityPlayerActivity(), LifecycleOwner, DIAware {

	companion object

	class IntentFactory {
		/**
		 * The extras are read back lazily under these same keys; args and receiver must be
		 * non-null, since their readers use !! on first access.
		 */
		fun createIntent(
				context: Context?,
				decor: UnityDecor?,
				args: UnityArgs,
				receiver: UnityReceiver?
		): Intent {
			val intent = Intent(context, UnityActivity::class.java)
			intent.putExtra("args", args)
			intent.putExtra("decor", decor)
			intent.putExtra("receiver", receiver)
			return intent
		}
	}

	override val di: DI by closestDI()

	/**
	 * Starts in INITIALIZED and only moves when the overrides below assign currentState.
	 */
	internal val lifecycleRegistry = LifecycleRegistry(this)

	/**
	 * Cached at first access, so onNewIntent compares a new intent against this first value.
	 */
	internal val contentSettings: UnityArgs by lazy { intent.getParcelableExtra<UnityArgs>("args")!! }
	private val launchParams: UnityDecor by lazy { intent.getParcelableExtra<UnityDecor>("decor")!! }
	private val serviceConfig: UnityReceiver by lazy { intent.getParcelableExtra<UnityReceiver>("receiver")!! }
	private val userScoreAuthorityProvider: UserScoreAuthorityProvider by instance()

	/**
	 * Empty until the game calls initializeApi; unloadGameContent skips the send while it is
	 * blank.
	 */
	internal val apiGameObjectName = MutableStateFlow("")
	/**
	 * Becomes true on onLoadingSucceeded and gates the resume action that uncovers the game.
	 */
	private val loadedState = MutableStateFlow(false)
	private val statusChannel = EventFlow<String>()
	/**
	 * awaitGame adds and removes temporary listeners here; only unloading, screenshot and
	 * save-data callbacks are forwarded to them.
	 */
	internal val callbackListeners = mutableListOf<NativeHelper.UnityCallback>()
	private val nativeCallback = object : NativeHelper.UnityCallback {
		private fun forEachListener(block: NativeHelper.UnityCallback.() -> Unit) {
			for (i in callbackListeners) {
				i.block()
			}
		}

		override fun onLoadingSucceeded() {
			loadedState.value = true
			binding.transitionView.animateToEnd()
			statusChannel.emit("Loading succeeded")
		}

		// Emits an empty path with the flag true, which statusJob turns into a return to the
		// receiver.
		override fun onLoadingFailed() {
			loadResultChannel.emit(ScreenshotResult("", true))
			statusChannel.emit("Loading failed")
		}

		override fun onUnloadingSucceeded() =
				forEachListener { onUnloadingSucceeded() }

		override fun onUnloadingFailed() = forEachListener { onUnloadingFailed() }

		// The three settings are sent in order; flatMap stops at the first Left, and "Initialized
		// API" is still recorded after a failure.
		override fun initializeApi(gameObjectName: String) {
			apiGameObjectName.value = gameObjectName
			val result = sendUnityMessage(gameObjectName, "SetContentLanguage", contentSettings.contentLanguage)
					.flatMap { sendUnityMessage(gameObjectName, "SetSaveDataFolder", contentSettings.dataPath) }
					.flatMap { sendUnityMessage(gameObjectName, "SetContentBundleFolder", contentSettings.bundlePath) }
			if (result.isLeft()) {
				val logger = Timber.tag("UnityActivity")
				statusChannel.emit("Failed to send a message to the unity framework. See logs below.")
				logger.e("Failed to send a message to the unity framework. See logs below.")
			}
			statusChannel.emit("Initialized API")
		}

		override fun onCreateScreenshotSucceeded(path: String) = forEachListener { onCreateScreenshotSucceeded(path) }
		override fun onCreateScreenshotFailed() = forEachListener { onCreateScreenshotFailed() }
		override fun onSaveDataWritten() = forEachListener { onSaveDataWritten() }

		// Treated exactly like a back key release.
		override fun onGameExitRequested() {
			backPressChannel.emit(Unit)
		}

		// Inserts the release id and score into the provider's "all" path; an insert failure is
		// only logged.
		override fun onGameUserScoreSaveRequested(score: Double) {
			val uri = Uri.parse("content://${userScoreAuthorityProvider.userScoreName}/all")
			val id = contentSettings.releaseId
			ContentValues().let {
				it.put("id", id)
				it.put("score", score)
				try {
					contentResolver.insert(uri, it)
				} catch (e: Exception) {
					Timber.e(e)
				}
			}
		}
	}

	private val binding by lazy {
		ActivityUnityBinding.inflate(layoutInflater)
	}
	/**
	 * The handler holds only a weak reference, so a halt arriving after the activity is gone does
	 * nothing.
	 */
	private val messenger = Messenger(Handler(ActivityMessageHandler(this)))
	private val backPressChannel = EventFlow<Unit>()
	private val loadResultChannel = EventFlow<ScreenshotResult>()

	/** Hands the result back to the main app once the game asks to exit or fails to load. */
	internal val statusJob: Flow<ScreenshotResult> = merge(
			backPressChannel.buffer(1).map {
				// Covers the game and suspends for the duration that animateToStart returns before
				// queuing the resume and pause actions.
				val transitionView = binding.transitionView
				transitionView.setMode(true)
				delay(transitionView.animateToStart(true))
				// Runs once on the next onResume: the cover lifts only if the game had finished
				// loading.
				resumeActions.add(Runnable {
					if (loadedState.value) {
						val view = binding.transitionView
						view.setMode(false)
						view.animateToEnd()
					}
				})
				// Runs once on the next onPause, animating the cover 256 ms later.
				pauseActions.add(Runnable {
					binding.root.postDelayed({ binding.transitionView.animateToEnd(false, false) }, 256L)
				})
				// Screenshot and save data run one after another, so the worst case is 4000 + 1500
				// = 5500 ms before a result is sent.
				val screenshot = createScreenshot()
				val saveData = writeSaveData()
				if (screenshot.isLeft() || saveData.isLeft()) {
					val logger = Timber.tag("UnityActivity")
					val message = "Switching back to application... screenshot_failed=" + screenshot.isLeft() +
							" save_data_failed=" + saveData.isLeft()
					statusChannel.emit(message)
					logger.e(message)
				}
				// A failed screenshot gives an empty path; the flag false separates this path from
				// load failure and unloading, which use true.
				ScreenshotResult(screenshot.orNull() ?: "", false)
			},
			loadResultChannel
	).onEach { result ->
		val cloned = serviceConfig.intent.clone()
		// clone() returns Object, hence the cast; the copy keeps the added extra off the
		// receiver's stored intent.
		val intent = cloned as? Intent
				?: throw ClassCastException("${cloned?.javaClass?.simpleName ?: ""} can not be casted to ${Intent::class.java}!")
		// For a key "abc" the extra is named "__msg:abc".
		intent.putExtra("__msg:" + serviceConfig.key, result)
		startActivity(intent)
	}.flowOn(Dispatchers.Main)

	override val lifecycle: Lifecycle = lifecycleRegistry

	/** Handles the halt message that the receiver answers through [messenger]. */
	class ActivityMessageHandler(activity: UnityActivity) : Handler.Callback {
		val activityRef = WeakReference(activity)

		override fun handleMessage(msg: Message): Boolean {
			// Value 1 matches the halt message built in sendMessageToService; unloading happens
			// only at STARTED or lower, so a resumed activity ignores it, and the message counts
			// as handled either way.
			when (msg.what) {
				1 -> {
					activityRef.get()?.apply {
						if (lifecycle.currentState <= Lifecycle.State.STARTED) {
							unloadGameContent()
						}
					}
					return true
				}
				else -> return false
			}
		}
	}

	/** Listener that ignores every callback it does not override. */
	private open class CallbackAdapter : NativeHelper.UnityCallback {
		override fun onLoadingSucceeded() {}
		override fun onLoadingFailed() {}
		override fun onUnloadingSucceeded() {}
		override fun onUnloadingFailed() {}
		override fun initializeApi(gameObjectName: String) {}
		override fun onCreateScreenshotSucceeded(path: String) {}
		override fun onCreateScreenshotFailed() {}
		override fun onSaveDataWritten() {}
		override fun onGameExitRequested() {}
		override fun onGameUserScoreSaveRequested(score: Double) {}
	}

	/** Asks the game for a screenshot; gives the path of the written file. */
	private suspend fun createScreenshot(): Either<Throwable, String> {
		// Completes with the path, or exceptionally on failure; awaitGame turns the thrown
		// exception into a Left.
		val screenshotPath = CompletableDeferred<String>()
		val listener = object : CallbackAdapter() {
			override fun onCreateScreenshotSucceeded(path: String) {
				screenshotPath.complete(path)
			}

			override fun onCreateScreenshotFailed() {
				screenshotPath.completeExceptionally(IllegalStateException("Screenshot failed"))
			}
		}
		return awaitGame(listener, "CreateScreenshot", 4000L, screenshotPath)
	}

	/** Asks the game to write its save data. */
	private suspend fun writeSaveData(): Either<Throwable, Unit> {
		val written = CompletableDeferred<Unit>()
		val listener = object : CallbackAdapter() {
			override fun onSaveDataWritten() {
				written.complete(Unit)
			}
		}
		// No failure callback completes this, so a failed write only shows up as a timeout after
		// 1500 ms.
		return awaitGame(listener, "WriteSaveData", 1500L, written)
	}

	/** Sends [method] to the game and waits at most [timeoutMillis] for [answer]. */
	private suspend fun <T> awaitGame(
			listener: NativeHelper.UnityCallback,
			method: String,
			timeoutMillis: Long,
			answer: CompletableDeferred<T>
	): Either<Throwable, T> {
		// Registered before the message is sent so an immediate answer is seen; finally removes it
		// after success, timeout or cancellation.
		callbackListeners.add(listener)
		try {
			// A timeout yields null, which becomes Left(TimeoutException).
			return withTimeoutOrNull(timeoutMillis) {
				// A Left from the send skips waiting for the answer.
				withContext(Dispatchers.Main.immediate) {
					sendUnityMessage(apiGameObjectName.value, method, "")
							.flatMap { Either.catch { answer.await() } }
				}
			} ?: Either.Left(TimeoutException("No answer to $method"))
		} finally {
			callbackListeners.remove(listener)
		}
	}

	@OptIn(DelicateCoroutinesApi::class)
	fun unloadGameContent() {
		// A blank name means initializeApi has not run yet; any exception from UnitySendMessage is
		// captured and dropped.
		val gameObjectName = apiGameObjectName.value.takeUnless { it.isBlank() }
		if (gameObjectName != null) {
			Either.catch { UnityPlayer.UnitySendMessage(gameObjectName, "UnloadGameContent", "") }
		}
		// The result is emitted whether or not the message was sent; GlobalScope keeps this emit
		// from being cancelled with lifecycleScope.
		GlobalScope.launch(Dispatchers.Main.immediate) {
			loadResultChannel.emit(
					ScreenshotResult("", true)
			)
		}
	}

	fun sendMessageToService(): Boolean {
		// The receiver gets the messenger and this halt message under its configured keys; sending
		// the halt back reaches ActivityMessageHandler.
		val haltMessage = Message()
		haltMessage.what = 1
		val message = Message()
		message.what = serviceConfig.messengerReturnWhat
		message.data = bundleOf(
				serviceConfig.messengerReturnKeyMessenger to messenger,
				serviceConfig.messengerReturnKeyHaltMessage to haltMessage
		)
		// True when the send succeeds; otherwise both messages are recycled and any error from
		// that is ignored.
		val result = runCatching {
			serviceConfig.messenger.send(message)
		}
		if (result.isSuccess) {
			return true
		}
		runCatching {
			message.recycle()
			haltMessage.recycle()
		}
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// onDestroy clears this only if it still holds this instance, so a later activity's
		// callback stays in place.
		NativeHelper.callback = nativeCallback
		// The window mode is applied before super.onCreate.
		val decor = intent.getParcelableExtra<UnityDecor>("decor")
		if (decor != null) applyWindowMode(this, decor)
		super.onCreate(savedInstanceState)

		val extras = intent.extras
		// Without extras or decor, finish before the lifecycle moves or the handshake starts.
		if (extras == null || extras.isEmpty || decor == null) {
			finish()
			return
		}

		// Moves to CREATED only after the extras check passes.
		lifecycleRegistry.currentState = Lifecycle.State.CREATED
		// One send now plus three more a second apart gives four sends over about three seconds;
		// results are ignored and lifecycleScope cancels the rest on destroy.
		sendMessageToService()
		// The handshake with the receiver is repeated three times, a second apart.
		lifecycleScope.launch {
			repeat(3) {
				delay(1000L)
				sendMessageToService()
			}
		}

		// The overlay (transition cover, status, close button) lies over the player's own view.
		addContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		// Hidden, yet still updated by the status collector below.
		val statusTextView = binding.infoView
		statusTextView.visibility = View.GONE

		binding.closeBtn.setButton(launchParams.closeButton)
		binding.closeBtn.setOnClickListener { unloadGameContent() }
		val backdrop = launchParams.transition
		with(binding.transitionView) {
			if (backdrop != null) {
				bindTransition(backdrop, launchParams.transitionIteratorState)
				setMode(false)
				animateToStart(false)
			}
		}

		// Accumulates every status line into one list starting empty, so combine can emit before
		// any line arrives; after "Initialized API" and "Loading succeeded" the text lists both.
		val statusLog = statusChannel.runningFold(persistentListOf<String>()) { lines, line -> lines.add(line) }
		combine(apiGameObjectName, loadedState, statusLog) { api, loaded, lines ->
			binding.infoView.text =
					("\napi=" + api + "\nloaded=" + loaded + "\n----\n" + lines.joinToString("\n") + "\n        ").trimIndent()
		}.launchIn(lifecycleScope)

		// Results are delivered only while lifecycleScope is active.
		statusJob.launchIn(lifecycleScope)
	}

	override fun onDestroy() {
		// Setting DESTROYED cancels lifecycleScope and its collectors.
		lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
		if (NativeHelper.callback == nativeCallback) NativeHelper.callback = null

		// A NullPointerException from super.onDestroy ends the whole process.
		try {
			super.onDestroy()
		} catch (e: NullPointerException) {
			Process.killProcess(Process.myPid())
		}
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// A different bundle path, or a new intent without args, unloads the current game; the
		// same path does nothing.
		if (contentSettings.bundlePath !=
				intent?.getParcelableExtra<UnityArgs>("args")?.bundlePath) {
			unloadGameContent()
		}
	}

	/**
	 * Filled by the back path; each list runs once and is then cleared.
	 */
	private val resumeActions = mutableListOf<Runnable>()
	private val pauseActions = mutableListOf<Runnable>()

	override fun onPause() {
		super.onPause()
		// STARTED here lets the halt handler unload while the activity is paused.
		lifecycleRegistry.currentState = Lifecycle.State.STARTED
		pauseActions.forEach { it.run() }
		pauseActions.clear()
	}

	override fun onResume() {
		super.onResume()
		lifecycleRegistry.currentState = Lifecycle.State.RESUMED
		resumeActions.forEach { it.run() }
		resumeActions.clear()
		// Every resume also posts the cover's end animation.
		binding.root.post { binding.transitionView.animateToEnd(false, false) }
	}

	override fun onStart() {
		super.onStart()
		lifecycleRegistry.currentState = Lifecycle.State.STARTED
	}

	override fun onStop() {
		super.onStop()
		// CREATED while stopped, also below the halt handler's threshold.
		lifecycleRegistry.currentState = Lifecycle.State.CREATED
	}

	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		// Other keys pass through; the back key is consumed only on ACTION_UP, while ACTION_DOWN
		// goes to super.
		if (event.keyCode != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
		return if (event.action == KeyEvent.ACTION_UP) {
			backPressChannel.emit(Unit)
			true
		} else
			super.dispatchKeyEvent(event)
	}
}
