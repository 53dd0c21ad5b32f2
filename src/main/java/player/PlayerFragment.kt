package player

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.activity.CoreActivity
import app.databinding.PlayerBinding
import app.di2.viewModel
import app.lifecycle.collectWithLifecycle
import app.model.ContentEntry
import app.navigation.bindNavigationButtons
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import presentation.feature.player.widget.ControlButtonView
import presentation.widget.NavigationButtonSimpleLayout
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import androidx.fragment.app.Fragment
import app.player.web.PlayerFragmentFactories
import kotlin.reflect.KClass
import presentation.core.fragment.BaseFragment
import app.ui.observers.PowerObserver
import app.ui.observers.ScreenRecordObserver
import screen.ScreenKind
import app.background.StatefulVisualModel
import androidx.constraintlayout.widget.ConstraintLayout
import presentation.widget.visual.VisualWidget
import unity.player.ReleaseFragmentFactoryProvider
import presentation.widget.video.PlayerAction

/**
 * The player screen (the host's [player.screen.PlayerScreenLink]): its view model plays the
 * items of a release or playlist; the module fragment that shows an item (video, storybook, game)
 * sits in the binding's playerLayout, picked by the module factories for the current control state,
 * and reaches this screen as its parent. The media keys go to
 * the view model while the screen is started, and its navigation events to the navigation host.
 */
class PlayerFragment : BaseFragment<PlayerBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> PlayerBinding =
        PlayerBinding::inflate

    /** Built from the screen link (argument 0) and the player arguments that the navigation passed (argument 1). */
    val viewModel: PlayerViewModel by viewModel({ navArgument }, { navExtras })

    /** Records a played release as the last one visited. */
    val breadcrumbUseCase: Lazy<(ContentEntry) -> Any?> = lazy { direct.instance<(ContentEntry) -> Any?>() }

    /**
     * What to do once the screen is back from an app launched outside it ([LaunchExternallyJob]
     * sets it after covering the screen with the transition).
     */
    var pendingLoad: (() -> Unit)? = null

    private val keyEventHandler = KeyEventHandler(this, 1)

    /** Holds keep-screen-on under the player's key while it plays (the activity's power delegate applies it). */
    private val powerObserver = PowerObserver(this, ScreenKind.PLAYER)

    /** Holds no-recording under the player's key while its scene asks it (PlayerScreen.preventScreenCapture). */
    private val screenRecordObserver = ScreenRecordObserver(this, ScreenKind.PLAYER)

    /**
     * The module fragment class that shows a control state's item: the bound providers' factories
     * first (the storybook's [PlayerFragmentFactories], the games' [ReleaseFragmentFactoryProvider]),
     * then the video one ([ModelFragmentMapper]);
     * null when none has one.
     */
    private val moduleFragmentClass: (PlayerControlState) -> KClass<out Fragment>? by lazy {
        val factories = direct.instanceOrNull<PlayerFragmentFactories>()?.factories.orEmpty() +
            direct.instanceOrNull<ReleaseFragmentFactoryProvider>()?.factories.orEmpty()
        val mapper = ModelFragmentMapper()
        val find: (PlayerControlState) -> KClass<out Fragment>? = { state ->
            factories.firstNotNullOfOrNull { it.create(state) } ?: mapper.create(state)
        }
        find
    }

    private val keyHandler: (KeyEvent) -> Boolean = { event -> keyEventHandler(event) as Boolean }

    /** The watch time of the releases played here, one stopwatch each, running while the release plays and the screen shows. */
    private val playbackTime = TimeTrackerMap { LifecycleBinder(this) }

    /** Reports a played release (its watch time) to the analytics once another release replaces it or the screen closes. */
    private val playbackAnalytics = PlayerFragmentPlaybackAnalyticsHelper(this, playbackTime)

    override fun PlayerBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        lifecycleOwner.collectWithLifecycle(viewModel.navigation, Lifecycle.State.STARTED, NavigationForwarder(this@PlayerFragment))
        // The screen is loaded once its player screen is in (what waits for the load, the playback reports among it, runs then).
        lifecycleOwner.collectWithLifecycle(viewModel.progressFlow, Lifecycle.State.STARTED) { markAsLoaded() }
        // The screen's background lies under everything else.
        val background = VisualWidget(requireContext(), null)
        root.addView(background, 0, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        lifecycleOwner.collectWithLifecycle(viewModel.visualModel, Lifecycle.State.STARTED) { visual ->
            background.setVisualModelList(listOf(StatefulVisualModel(visual, null)))
        }
        // The screen's navigation buttons sit in the top container; a tapped one sends its intent.
        val navigationButtons = NavigationButtonSimpleLayout(requireContext(), null)
        navBtnViewTop.addView(navigationButtons)
        bindNavigationButtons(viewModel.navigationButtons, navigationButtons, emptyFlow(), false)
        // The control buttons: backward at the start, play/pause at the bottom, forward at the end, each the size of its
        // image (wrap_content: a view left at its frame's default match_parent measures 0 and its image never loads).
        val playPause = ControlButtonView(requireContext(), null).also { playerButtonBottom.addView(it, WRAP_CONTENT, WRAP_CONTENT) }
        lifecycleOwner.collectWithLifecycle(combine(viewModel.playPauseButtons, viewModel.isPlaying) { (play, pause), playing ->
            if (playing) pause else play
        }, Lifecycle.State.STARTED, PrimaryButtonOrHideFunction(playPause))
        playPause.setOnClickListener { viewModel.togglePlayPause() }
        val backward = ControlButtonView(requireContext(), null).also { playerButtonStart.addView(it, WRAP_CONTENT, WRAP_CONTENT) }
        lifecycleOwner.collectWithLifecycle(viewModel.backwardButton, Lifecycle.State.STARTED, SecondaryButtonOrHideFunction(backward))
        backward.setOnClickListener { viewModel.previous() }
        val forward = ControlButtonView(requireContext(), null).also { playerButtonEnd.addView(it, WRAP_CONTENT, WRAP_CONTENT) }
        lifecycleOwner.collectWithLifecycle(viewModel.forwardButton, Lifecycle.State.STARTED, SecondaryButtonOrHideFunction(forward))
        forward.setOnClickListener { viewModel.next(true) }
        // The screen stays on while the player plays (from resume on: the observer lets the key go on each resume).
        lifecycleOwner.collectWithLifecycle(viewModel.isPlaying, Lifecycle.State.RESUMED, KeepScreenOnSetter(powerObserver))
        // No screenshots or recording while the scene prevents screen capture (NO_RECORDING 1, else NONE 0).
        lifecycleOwner.collectWithLifecycle(BooleanFieldFlow(viewModel.progressFlow), Lifecycle.State.RESUMED) { prevent ->
            screenRecordObserver.setScreenRecordRestriction(if (prevent) 1 else 0)
        }
        // The current item's module fragment sits in playerLayout; it is replaced only when the
        // item needs another module.
        lifecycleOwner.collectWithLifecycle(viewModel.videoStateFlow, Lifecycle.State.STARTED) { action ->
            // The current release's stopwatch runs while it plays; a new release reports the one it replaces.
            val release = (action.value as? PlayerItemController)?.currentRelease()?.release
            playbackTime.setTracking(release?.id, action is PlayerAction.Start)
            playbackAnalytics.setLastRelease(release)
            if (action is PlayerAction.Start) playbackAnalytics.pendingChange = true
            val fragmentClass = action.value?.let(moduleFragmentClass) ?: return@collectWithLifecycle
            val current = childFragmentManager.findFragmentById(playerLayout.id)
            if (current == null || current::class != fragmentClass) {
                childFragmentManager.beginTransaction().replace(playerLayout.id, fragmentClass.java, null).commit()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as? CoreActivity)?.keyHandlers?.add(keyHandler)
    }

    override fun onResume() {
        super.onResume()
        // Back from the outside app: the transition opens again, then the pending load runs.
        val load = pendingLoad ?: return
        pendingLoad = null
        viewLifecycleOwner.lifecycleScope.launch { tryGetBackFromLaunchExternally(load) }
    }

    override fun onDestroy() {
        // The screen closes: the last release played is reported.
        playbackTime.setTracking(null, false)
        playbackAnalytics.setLastRelease(null)
        super.onDestroy()
    }

    override fun onStop() {
        (requireActivity() as? CoreActivity)?.keyHandlers?.remove(keyHandler)
        // A stopped player screen keeps the screen on, and prevents capture, no longer.
        powerObserver.setKeepScreenOn(false)
        screenRecordObserver.setScreenRecordRestriction(0)
        super.onStop()
    }
}
