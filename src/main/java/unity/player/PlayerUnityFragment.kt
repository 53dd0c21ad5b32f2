package unity.player

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.di2.viewModel
import contexts.findActivity
import app.core.activity.CoreActivity
import app.lifecycle.collectWithLifecycle
import app.ui.observers.OrientationObserver
import app.ui.observers.ScreenRecordObserver
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import player.PlayerFragment
import player.PlayerItemController
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.kodein.di.instance
import app.model.FrameFit
import player.PlayerControlState
import presentation.orientation.OrientationManager
import presentation.widget.video.PlayerAction
import recording.restriction.RestrictionStore
import presentation.core.fragment.BaseFragment
import presentation.widget.ProgressView
import presentation.widget.transition.TransitionState
import screen.ScreenKind
import ui.lifecycle.LoadableView
import eu.calmenix.mediabox.unity.activity.UnityActivity.IntentFactory as PlayerUnityLauncher
import unity.databinding.FragmentPlayerUnityBinding
import unity2.UnityArgs
import unity2.UnityDecor
import unity2.UnityReceiver

/**
 * Hosts the player screen and starts the Unity activity once the player is loading and its
 * download is ready.
 */
class PlayerUnityFragment : BaseFragment<FragmentPlayerUnityBinding>(), LoadableView {

    private val playerUnityViewModel: PlayerUnityViewModel by viewModel()
    private val playerUnityLauncher: PlayerUnityLauncher by instance()

    private val orientationDelegate = OrientationObserver(this, ScreenKind.PLAYER_UNITY)
    private val orientationScreenRecordDelegate = ScreenRecordObserver(this, ScreenKind.PLAYER_UNITY)

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlayerUnityBinding
        get() = FragmentPlayerUnityBinding::inflate

    override fun FragmentPlayerUnityBinding.onCreate(lifecycleOwner: LifecycleOwner, savedState: Bundle?) {
        val style = ProgressView.ProgressStyle(requireContext())
        progress.addBar(style.track)

        val vmPlayer = (requireParentFragment() as PlayerFragment).viewModel
        collectWithLifecycle(
            lifecycleOwner,
            playerUnityViewModel.events,
            Lifecycle.State.STARTED,
            viewBinding.player::setLink
        )

        // CREATED keeps the progress view in step with the download even while the fragment is
        // stopped.
        collectWithLifecycle(lifecycleOwner, playerUnityViewModel.downloadState, Lifecycle.State.CREATED) { state ->
            progress.isVisible = state !is UnityDownloadState.Ok
            // The screen is loaded once its game's state is in (as each scene marks itself when its model is in).
            markAsLoaded()
        }

        // Launch Unity once the player is loading and the download is ready
        collectWithLifecycle(
            lifecycleOwner,
            combine(vmPlayer.loadingFlow, playerUnityViewModel.downloadState) { loading, state ->
                if (loading) state as? UnityDownloadState.Ok else null
            }.filterNotNull(),
            Lifecycle.State.CREATED
        ) { state ->
            // The download state of this version carries no transition: the game opens without one.
            launchUnity(state.unityArgs, null)
        }

        collectWithLifecycle(lifecycleOwner, vmPlayer.progressFlow, Lifecycle.State.STARTED) {
            it.progressBar?.let(style::applyStyle)
        }

        collectWithLifecycle(lifecycleOwner, vmPlayer.videoStateFlow, Lifecycle.State.STARTED) {
            playingItem = it
            // The player screen's current release is the game this module loads.
            (it.value as? PlayerItemController)?.currentRelease()?.let(playerUnityViewModel::setPlayerState)
        }

    }

    override fun onDestroy() {
        // Ask the Unity side to halt unless the host activity itself is going away
        val activity = requireActivity().findActivity()
        // && binds tighter than ||, so the halt goes out when there is no activity, or when it is
        // neither destroyed nor finishing.
        if (activity == null || !activity.isDestroyed && !activity.isFinishing) {
            // runCatching keeps a failed send, such as a dead remote process, from crashing
            // onDestroy. Nothing is sent until the Unity side has replied.
            replyMessenger?.let { messenger -> haltMessage?.let { halt -> messenger.runCatching { send(halt) } } }
        }

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The game shows in no frame of the player screen.
        (parentFragment as? PlayerFragment)?.viewModel?.selectItem(FrameFit.Identity)
    }

    override fun runOnLoad(runnable: Runnable) = runAfterLoad(runnable::run)

    override fun onResume() {
        super.onResume()
        // Shown again (back from the game or another screen): the view model reloads its preview.
        playerUnityViewModel.onNavigateResumed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // The host must be a CoreActivity; the game's reply (its screenshot, sent back under this
        // screen's receiver key) becomes the view model's preview.
        if (activity is CoreActivity) {
            collectWithLifecycle(this, activity.pendingExtras, Lifecycle.State.CREATED) { (key, result) ->
                if (key == "PlayerUnityFragment" && result is ScreenshotResult) playerUnityViewModel.setDownloadPath(result.screenshotPath)
            }
            return
        }
        // Any other host is rejected here, before the view is created.
        throw ClassCastException("${activity.javaClass.simpleName} can not be casted to ${CoreActivity::class.java}!")
    }

    private fun launchUnity(payload: UnityArgs, state: TransitionState?) {
        runAfterLoad {
            lifecycleScope.launch {
                // lifecycleScope cancels this wait and the launch if the fragment is destroyed
                // first.
                delay(400)

                // first() suspends until each controller has emitted a value.
                // The orientation and screen-recording restrictions in force go to the game's activity.
                val orientation = direct.instance<OrientationManager>().getRestrictions().first()
                val restrictionRestriction = direct.instance<RestrictionStore>().getRestrictionFlow().first()
                // The player screen gives the game no close button of its own.
                val entry: app.model.Button? = null

                playerUnityLauncher.createIntent(
                    requireContext(),
                    UnityDecor(
                        entry,
                        state?.transition,
                        state?.transitionIteratorState,
                        orientation,
                        restrictionRestriction
                    ),
                    payload,
                    UnityReceiver(
                        "PlayerUnityFragment",
                        requireActivity().let { Intent(it, it::class.java) }.apply {
                            // Reply intent targets the host activity's own class and brings the
                            // existing instance forward without animation.
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        },
                        MSG_PLAYER_KEY,
                        MSG_PLAYER_MESSENGER_KEY,
                        MSG_HALT_KEY,
                        messenger
                    )
                ).run {
                    // The same flags on the launch intent reuse a running Unity activity rather
                    // than stacking a new one.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(this)
                }
            }
        }
    }

    // Receives the Unity side's messenger and the message that halts it
    class MessageHandler(fragment: PlayerUnityFragment) : Handler.Callback {

        private val fragment = WeakReference(fragment)

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_PLAYER_KEY) {
                // getParcelable yields null for a missing key, which clears the stored value and
                // leaves onDestroy with nothing to send.
                val messenger = msg.data.getParcelable<Messenger>(MSG_PLAYER_MESSENGER_KEY)
                val halt = msg.data.getParcelable<Message>(MSG_HALT_KEY)

                // If the fragment has already been collected, the reply is dropped but still
                // counts as handled.
                fragment.get()?.apply {
                    replyMessenger = messenger
                    haltMessage = halt
                }

                return true
            }

            // Returning false lets the Handler process any other message itself.
            return false
        }
    }

    private var replyMessenger: Messenger? = null
    private var haltMessage: Message? = null
    private var playingItem: PlayerAction<PlayerControlState>? = null

    /**
     * The handler callback holds the fragment weakly, so this messenger, once handed to the Unity
     * side, does not keep the fragment alive.
     */
    private val messenger = Messenger(Handler(MessageHandler(this)))

    companion object {
        // These keys are given to UnityReceiver, and MessageHandler reads the Unity side's reply
        // under them.
        private const val MSG_PLAYER_KEY = 2
        private const val MSG_PLAYER_MESSENGER_KEY = "messenger"
        private const val MSG_HALT_KEY = "message_halt"
    }
}
