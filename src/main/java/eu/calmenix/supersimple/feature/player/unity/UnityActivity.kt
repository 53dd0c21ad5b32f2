/*
 * Runs a Unity player screen that a main app launches with args, decor and receiver extras, and
 * later hands control back to that app. On create it registers a callback with NativeHelper, sends
 * this screen's messenger to the receiver's target, and starts a flow that turns close requests
 * into Result objects. Close requests from the back key, the close button or Unity capture a
 * screenshot and save data, while an exit request from Unity sends its Result directly. Each
 * Result is put on a copy of the receiver's launch intent, which is then started. When the main
 * app replies with message 1 while this screen is below RESUMED, Unity is told to unload its
 * content.
 */
package eu.calmenix.supersimple.feature.player.unity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.identity
import base.app.core.player.PlayerIntentFactory
import base.app.core.player.launch.Args
import base.app.core.player.launch.Decor
import base.app.core.player.launch.Receiver
import base.app.core.player.result.Result
import base.app.core.util.asFlow
import base.app.core.util.catching
import base.app.core.util.mergeWith
import base.app.core.util.play
import base.app.core.util.rewind
import base.app.core.util.runOn
import base.app.core.util.setContentViewTransparent
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import common.event.channel.EventChannel
import eu.calmenix.unity.NativeHelper
import extensions.task.time.util.timeoutAfter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import tools.view.componentsTintColor
import tv.skyship.supersimple.databinding.ViewUnityOverlayBinding
import java.lang.ref.WeakReference

internal class UnityActivity : UnityPlayerActivity() {

    /**
     * Read lazily on first access and asserted non-null, so an intent missing the "args" extra,
     * which IntentFactory always sets, throws on first use.
     */
    private val argsLazy by lazy { intent.getParcelableExtra<Args>("args")!! }
    internal val args get() = argsLazy

    private val decorLazy by lazy { intent.getParcelableExtra<Decor>("decor")!! }
    internal val decor get() = decorLazy

    private val receiverLazy by lazy { intent.getParcelableExtra<Receiver>("receiver")!! }
    internal val receiver get() = receiverLazy

    /**
     * Set once Unity reports the game loaded, so that onStart replays the transition each time the
     * screen becomes visible again.
     */
    private var transitionPending = false

    /**
     * Target of UnitySendMessage calls; it stays empty until onApiReady, and ActivityHandler skips
     * unloading while it is blank.
     */
    private var unityGameObjectName: String = ""
    private val callbacks = mutableListOf<NativeHelper.Callback>()

    private val nativeCallback = object : NativeHelper.Callback {
        // Forwards a Unity event to the registered callbacks in list order; with an empty list the
        // event is dropped.
        private fun dispatch(action: NativeHelper.Callback.() -> Unit) {
            callbacks.forEach(action)
        }

        // An exit bypasses the capture path: a Result with an empty screenshot and true goes
        // straight into resultChannel, and the trySend outcome is discarded.
        override fun onExitRequested() = resultChannel.trySend(Result("", true)).let {}
        override fun onGameStarted() = dispatch(NativeHelper.Callback::onGameStarted)
        override fun onNavigate(path: String) = dispatch { onNavigate(path) }
        override fun onGameLoaded() {
            transitionPending = true
            overlayView.transitionView.play()
        }

        override fun onGameEnded() = dispatch(NativeHelper.Callback::onGameEnded)
        override fun onApiReady(apiGameObjectName: String) {
            unityGameObjectName = apiGameObjectName
            // The three settings are sent in order and chained with flatMap, so a failure on one
            // skips the later ones; the Left case is only logged and a Right passes through
            // unchanged.
            Either.catch {
                UnityPlayer.UnitySendMessage(
                    apiGameObjectName,
                    "SetContentLanguage",
                    args.contentLanguage,
                )
            }.flatMap {
                Either.catch {
                    UnityPlayer.UnitySendMessage(
                        apiGameObjectName,
                        "SetSaveDataFolder",
                        args.saveDataFolder,
                    )
                }
            }.flatMap {
                Either.catch {
                    UnityPlayer.UnitySendMessage(
                        apiGameObjectName,
                        "SetContentBundleFolder",
                        args.contentBundleFolder,
                    )
                }
            }.fold(
                {
                    Timber.tag("UnityActivity")
                        .b("Failed to send a message to the unity framework. See logs below.")
                },
                ::identity,
            )
        }

        override fun onGamePaused() = dispatch(NativeHelper.Callback::onGamePaused)
        override fun onGameResumed() = dispatch(NativeHelper.Callback::onGameResumed)
        // Routed through closeEvents so Unity's close request shares the capture path with the
        // back key and the close button.
        override fun onCloseRequested() = closeEvents.trySend(Unit).let {}
    }

    /**
     * Inflated with attach set to true, so the overlay is added into the activity's content frame
     * the first time overlayView is used.
     */
    private val overlayViewLazy by lazy {
        ViewUnityOverlayBinding.inflate(layoutInflater, contentView, true)
    }
    private val overlayView get() = overlayViewLazy

    private val contentViewLazy by lazy { findViewById<FrameLayout>(android.R.id.content) }
    private val contentView get() = contentViewLazy

    /**
     * ActivityHandler handles the replies that arrive through this messenger, which onCreate
     * passes to the main app.
     */
    private val messageHandler = Handler(ActivityHandler(this))
    private val messenger = Messenger(messageHandler)
    private val closeEvents = EventChannel<Unit>()
    private val resultChannel = EventChannel<Result>()

    private val switchToMainAppFlow =
        closeEvents
            .asFlow(1)
            .map {
                // Switches the transition mode, then waits for the value rewind returns before
                // capturing, so the capture starts after the rewind wait has passed.
                val transitionView = overlayView.transitionView
                transitionView.setMode(true)
                delay(transitionView.rewind())
                // Screenshot and save data run one after the other on the main thread, limited to
                // 4000 ms and 1500 ms; catching turns a failure or timeout into Left instead of
                // ending the flow.
                val screenshotTask =
                    runOn(
                        { ScreenshotTaskProvider().provide(this@UnityActivity) },
                        Dispatchers.Main.immediate,
                    ).timeoutAfter(4000L).catching()
                val screenshot = screenshotTask()
                val saveDataTask =
                    runOn(
                        { SaveDataTaskProvider().provide(this@UnityActivity) },
                        Dispatchers.Main.immediate,
                    ).timeoutAfter(1500L).catching()
                val saveData = saveDataTask()
                if (screenshot.isLeft() || saveData.isLeft()) {
                    Timber.tag("UnityActivity")
                        .b(
                            "Switching back to application... screenshot_failed=${screenshot.isLeft()} save_data_failed=${saveData.isLeft()}",
                        )
                }
                // false marks a close rather than an exit; a failed screenshot becomes an empty
                // string, and a failed save only shows up in the log above.
                Result(screenshot.orNull() ?: "", false)
            }
            .mergeWith(resultChannel)
            .onEach {
                with(receiver) {
                    // The extra is put on a clone, so the receiver's stored intent stays
                    // unchanged; a clone that is not an Intent throws ClassCastException inside
                    // the flow.
                    val clone = launchIntent.clone()
                    (clone as? Intent)?.let { intent ->
                        // The result travels back to the main app as a prefixed extra.
                        intent.putExtra("__msg:" + messageKey, it)
                        startActivity(intent)
                    } ?: throw ClassCastException(
                        "${clone?.javaClass?.simpleName.orEmpty()} can not be casted to ${Intent::class.java}!",
                    )
                }
            }.flowOn(Dispatchers.Main.immediate)

    /**
     * Back is handled on key release only and consumed by returning true, so the base activity
     * never finishes on it; every other key goes to the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent) =
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            closeEvents.trySend(Unit).let { true }
        } else {
            super.dispatchKeyEvent(event)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so Unity events raised during the base activity's setup
        // already reach this activity.
        NativeHelper.callback = nativeCallback
        setContentViewTransparent(decor.isTransparent)
        super.onCreate(savedInstanceState)
        // Sends a Message whose what is requestCode, carrying this messenger and a reply template
        // with what = 1; runCatching swallows any failure so the player still opens.
        runCatching {
            with(receiver) {
                target.send(
                    Message().apply {
                        what = requestCode
                        data = bundleOf(messengerKey to messenger, replyKey to Message().apply { what = 1 })
                    },
                )
            }
        }
        overlayView.closeBtn.run {
            componentsTintColor(decor.tintColor)
            setOnClickListener { closeEvents.trySend(Unit) }
        }
        // Configured only when decor supplies a transition, drawn in a software layer, and set up
        // in the same mode the close path later switches away from.
        decor.transition?.let {
            overlayView.transitionView.apply {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                setup(it, decor.transitionStyle)
                setMode(false)
                run(false)
            }
        }

        // Collected in lifecycleScope, so close handling stops once the activity is destroyed.
        switchToMainAppFlow.launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        // Cleared so NativeHelper no longer routes Unity events to this activity after it is
        // destroyed.
        NativeHelper.callback = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (transitionPending) {
            overlayView.transitionView.apply {
                setMode(false)
                play(fromStart = true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A transition that is still running is cancelled when the screen stops; onStart replays
        // it later if a load was seen.
        if (overlayView.transitionView.running.get()) {
            overlayView.transitionView.cancel()
        }
    }

    class IntentFactory : PlayerIntentFactory {
        /**
         * The extra keys match the ones the lazy properties above read back.
         */
        override fun createIntent(context: Context, decor: Decor, args: Args, receiver: Receiver) =
            Intent(context, UnityActivity::class.java).apply {
                putExtra("args", args)
                putExtra("decor", decor)
                putExtra("receiver", receiver)
            }
    }

    private class ActivityHandler(activity: UnityActivity) : Handler.Callback {
        /**
         * The weak reference lets the activity be collected while the handler stays reachable
         * through the messenger.
         */
        private val activityRef = WeakReference(activity)

        // Message 1 is the reply the main app sends back once it has taken over.
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 1) {
                activityRef.get()?.run {
                    // Unloading happens only when this screen has dropped below RESUMED; a failed
                    // Unity send is caught and ignored. The WebViewTaskProvider work then runs in
                    // GlobalScope, outside this activity's lifecycle.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        unityGameObjectName
                            .takeIf(String::isNotBlank)
                            ?.let { Either.catch { UnityPlayer.UnitySendMessage(it, "UnloadGameContent", "") } }
                        GlobalScope.launch(Dispatchers.Main.immediate) {
                            WebViewTaskProvider().provide(this@run)
                        }
                    }
                }
                // Returns true only for message 1; any other message returns false as unhandled.
                return true
            }
            return false
        }
    }

    private companion object {
        const val DEFAULT_FLAG = 0
    }
}
