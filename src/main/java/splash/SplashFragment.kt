package splash

import analytics.Analytics
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import background.BackgroundHandler
import click.ClickHandler
import di.DiDelegates
import domain.music.MusicPlayerApi
import failure.FailureStubs
import flows.LifecycleFlows
import handlers.FlagHandler
import handlers.StyleHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import link.Link
import media.PlayerSource
import menu.MenuHandler
import app.model.LinkHolder
import app.model.PlaylistId
import model.VideoPlayerState
import effect.player.MusicPlayerController
import observers.BindingObserver
import observers.StateObserver
import org.kodein.type.generic
import params.ParamSupplier
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentSplashBinding
import presentation.widget.ProgressView
import presentation.widget.video.PlayerAction
import screenstate.ScreenInfo
import screens.ScreenType
import state.StateHandler
import app.ui.observers.FragmentDiObserver
import video.MediaEndedHandler
import app.di2.PaywallLinkKey
import viewmodel.FragmentFlows
import viewmodel.ViewModelOwnerProvider
import app.di2.ViewModelParams
import app.di2.ViewModelParamsProvider

class SplashFragment : BaseFragment(), ScreenInfo {

    private val splashViewModel: SplashViewModel by DiDelegates.argInstance(
        this,
        generic<ViewModelParams>(),
        generic<SplashViewModel>(),
        ViewModelParamsProvider(ViewModelOwnerProvider(this), arrayOf<Any?>(ParamSupplier(this, 14)))
    )
    private val musicPlayer: MusicPlayerApi by DiDelegates.instance(this, generic<MusicPlayerApi>(), null)
    private val introMediaSourceFactory: (VideoPlayerState, Any) -> PlayerSource by DiDelegates.instance(
        this,
        generic<(VideoPlayerState, Any) -> PlayerSource>(),
        PaywallLinkKey.MEDIA_SOURCE_FACTORY
    )

    private val effectPlayer = MusicPlayerController(this, 0)
    private val screenTracker = FragmentDiObserver(this, ScreenType.SPLASH)

    /**
     * The splash screen exposes no playlist, parameters or analytics filters.
     */
    override val playlist: PlaylistId?
        get() = null
    override val parameters: Map<String, Any> get() = emptyMap()

    override val currentScreen: LinkHolder
        get() {
            val navArgument = navArgument
            // navArgument must be a LinkHolder. Anything else throws with its class name, and null
            // throws with an empty name.
            return navArgument as? LinkHolder
                ?: throw ClassCastException("${navArgument?.javaClass?.simpleName ?: ""} can not be casted to ${LinkHolder::class.java}!")
        }
    override val filters: Set<Analytics.AnalyticsData>
        get() = emptySet()
    override val viewBindingFactory: Function3<LayoutInflater, ViewGroup, Boolean, FragmentSplashBinding>
        get() = BindingInflater
    override val screenState: Parcelable?
        get() = null

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onCreate(
        binding: ViewBinding,
        viewLifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        binding as FragmentSplashBinding

        // A single style instance is shared. Its track is applied here, and the progress flow and
        // StyleHandler later update the same object.
        val style = ProgressView.ProgressStyle(requireContext())
        binding.progressView.applyStyle(style.track)

        binding.videoPlayerView.run {
            // resize mode 4: zoom
            playerView.resizeMode = 4
            // Repeat is off so the video can end and the media-ended handler can run.
            setRepeatEnabled(false)
            setOnMediaEndedListener(MediaEndedHandler(this@SplashFragment, 17))
        }

        val actionButton = binding.actionButton
        actionButton.setOnClickListener(ClickHandler(this, 7))

        // This is logged on every view creation, not once per fragment.
        screenTracker.tracker.value.logScreen(screenTracker.screen, true)

        FailureStubs.bind(
            viewLifecycleOwner,
            DiDelegates.diContext(this),
            binding.failureStub,
            splashViewModel.failureState()
        )
        // Navigation is collected against the fragment and forwarded through SplashCallback kind
        // 0, which sends each event with ON_LAST priority.
        FragmentFlows.collectFlow(this, splashViewModel.navigationEvents(), SplashCallback(this, 0))

        LifecycleFlows.observe(viewLifecycleOwner, splashViewModel.events(), STARTED, StateObserver(8, this, binding))

        LifecycleFlows.observe(viewLifecycleOwner, splashViewModel.uiState(), STARTED, StateHandler(this, 27))

        val buttonStateFlow = splashViewModel.buttonState()
        val buttonStateProperty = actionButton::state
        LifecycleFlows.observe(viewLifecycleOwner, buttonStateFlow, STARTED, buttonStateProperty::set)

        LifecycleFlows.observe(
            viewLifecycleOwner,
            splashViewModel.contentState(),
            STARTED,
            BindingObserver(11, binding, this)
        )
        LifecycleFlows.observe(
            viewLifecycleOwner,
            splashViewModel.styleState(),
            STARTED,
            StyleHandler(8, binding, style)
        )

        // flatMapLatest drops the previous inner flow on each new state, so a video still waiting
        // to load is abandoned when the state changes. A VideoIntent first emits content with a
        // Clear action, switches to Start(link) once isLoadedFlow emits true, and goes back to
        // Clear if it later emits false.
        LifecycleFlows.observe(
            viewLifecycleOwner,
            splashViewModel.backgroundState().flatMapLatest { splashState ->
                val content = SplashBackgroundContent(null, PlayerAction.Clear.create())
                when (splashState) {
                    is SplashState.ImageIntent -> flowOf(content.copy(imageLink = splashState.link))

                    is SplashState.VideoIntent -> {
                        val startAction = PlayerAction.Start(splashState.link)
                        isLoadedFlow().map { isLoaded ->
                            if (isLoaded) content.copy(videoAction = startAction) else content
                        }
                    }

                    is SplashState.IdleIntent -> flowOf(content)
                }
            },
            STARTED,
            BackgroundHandler(binding, 3)
        )

        val progressFlow = splashViewModel.progress()
        val progressProperty = style::progress
        LifecycleFlows.observe(viewLifecycleOwner, progressFlow, STARTED, progressProperty::set)

        LifecycleFlows.observe(viewLifecycleOwner, splashViewModel.menuState(), STARTED, MenuHandler(binding, 28))

        val loadingState = splashViewModel.loadingState()
        val circleProgressBar = binding.circleProgressBar
        val visibilityProperty = circleProgressBar::isVisible
        LifecycleFlows.observe(viewLifecycleOwner, loadingState, STARTED, visibilityProperty::set)
    }

    /**
     * Only the sentinel claims focus, by moving it to the action button. Any other state declines.
     */
    override fun onFocusClaim(focusState: Parcelable?): Boolean {
        return when (focusState) {
            is SplashSentinel -> {
                (viewBinding as FragmentSplashBinding).actionButton.requestFocus()
            }
            else -> {
                false
            }
        }
    }

    override fun onFocusStateDefault(): Parcelable? {
        return SplashSentinel
    }

    /**
     * The sentinel is reported only when the action button gains focus, so a later claim returns
     * focus there.
     */
    override fun onFocusViewChanged(viewOut: View?, viewIn: View?): Parcelable? {
        return when (viewIn) {
            (viewBinding as FragmentSplashBinding).actionButton -> {
                return SplashSentinel
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Music playback and the view model start together here. The view model stops in onStop before
     * the superclass call.
     */
    override fun onStart() {
        super.onStart()
        musicPlayer.play(null)
        splashViewModel.start()
    }

    override fun onStop() {
        splashViewModel.stop()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag exists once per fragment instance and is shared with FlagHandler. It is
        // observed against the fragment rather than the view lifecycle, so it persists across view
        // recreation.
        val isFirstStart = Ref.BooleanRef()
        isFirstStart.element = true
        LifecycleFlows.observe(this, splashViewModel.launchEvents(), STARTED, FlagHandler(7, isFirstStart, this))
    }

    data class SplashBackgroundContent(
        val imageLink: Link?,
        val videoAction: PlayerAction<Link>
    )

    object BindingInflater :
        Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSplashBinding> {
        override fun invoke(
            p1: LayoutInflater,
            p2: ViewGroup?,
            p3: Boolean
        ) = FragmentSplashBinding.inflate(p1, p2, p3)
    }

}
