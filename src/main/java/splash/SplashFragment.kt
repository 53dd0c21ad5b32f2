/*
 * Shows the splash screen by inflating its binding, setting up the video player, action button and
 * progress views, and then pushing each value from a set of view-model flows into those views.
 * Every flow is collected only while its owner is at least started. Collection therefore pauses in
 * onStop and resumes on the next start, which matches the view model's own start and stop calls.
 * Navigation events and start-up errors leave the screen through send, and an error opens a dialog
 * that carries the splash argument. For focus, SplashSentinel marks the action button as the
 * remembered target.
 */
package splash

import analytics.model.AnalyticsData
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.source.MediaSource
import app.model.Dimension
import app.splash.EmptyMarker
import app.splash.SplashScreen
import domain.music.MusicPlayerApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import lifecycle.launchWhileInState
import link.Link
import app.model.LinkHolder
import app.model.SubtitledLink
import app.model.PlaylistId
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentSplashBinding
import presentation.widget.ProgressView
import presentation.feature.failure.bindFailureHelperDefault
import presentation.feature.navigation.NavigationEvent
import presentation.widget.video.PlayerAction
import screenstate.ScreenInfo
import screens.ScreenType
import screenobserver.ScreenObserver
import app.di2.PaywallLinkKey
import app.di2.activityViewModel
import splash.error.SplashErrorExtras

/**
 * For screen reporting it gives no playlist, parameters, filters or saved state, and it uses the
 * navigation argument as the current screen.
 */
class SplashFragment : BaseFragment<FragmentSplashBinding>(), ScreenInfo {

    /**
     * The splash's view model, made with its navigation argument (the splash screen) in the
     * activity's store, so that the splash error dialog acts on this same one.
     */
    private val splashViewModel: SplashViewModel by activityViewModel({ navArgument })
    private val musicPlayer: MusicPlayerApi by instance()
    private val introMediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)

    /**
     * Used below to log the splash screen whenever the view is created.
     */
    private val screenTracker = ScreenObserver(this, ScreenType.SPLASH)

    override val playlist: PlaylistId?
        get() = null
    override val parameters: Map<String, Any> get() = emptyMap()

    /**
     * The navigation argument must be a LinkHolder. Anything else, null included, throws a
     * ClassCastException that names its class, with an empty name for null.
     */
    override val currentScreen: LinkHolder
        get() {
            val navArgument = navArgument
            return navArgument as? LinkHolder
                ?: throw ClassCastException("${navArgument?.javaClass?.simpleName ?: ""} can not be casted to ${LinkHolder::class.java}!")
        }
    override val filters: Set<AnalyticsData.Filter>
        get() = emptySet()
    override val viewBindingFactory: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSplashBinding>
        get() = BindingInflater
    override val screenState: Parcelable?
        get() = null

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun FragmentSplashBinding.onCreate(
        viewLifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        val binding = this

        // This single style object is shared. Its track becomes the progress bar here, and later
        // the style and progress observers change it in place, so it has to exist before those
        // collectors run.
        val style = ProgressView.ProgressStyle(requireContext())
        binding.progressView.addBar(style.track)

        binding.videoPlayerView.run {
            // resize mode 4: zoom
            playerView.resizeMode = 4
            // With repeat off, the clip plays once and its end reaches the view model through
            // onMediaEnded.
            repeatEnabled = false
            onMediaEndedListener = { splashViewModel.onMediaEnded() }
        }

        val actionButton = binding.actionButton
        actionButton.setOnClickListener { splashViewModel.onStartClick() }

        // The log runs on each view creation, not once per fragment instance.
        screenTracker.tracker.value.logScreen(screenTracker.screen, true)

        // Failures from the view model appear in the failure stub, which is bound to this view
        // lifecycle and the DI container.
        bindFailureHelperDefault(
            viewLifecycleOwner,
            direct,
            binding.failureStub,
            splashViewModel.failureState()
        )
        // Navigation is collected against the view lifecycle and sent while this screen is on top.
        viewLifecycleOwner.observe(splashViewModel.navigationEvents()) { send(it, Restriction.TOP) }

        // The decor's background colour fills the screen.
        viewLifecycleOwner.observe(splashViewModel.events()) { binding.root.setBackgroundColor(it.backgroundColor.argb) }

        // A start-up error opens the error dialog over the splash.
        viewLifecycleOwner.observe(splashViewModel.uiState()) { error ->
            if (error != null) {
                // This cast requires the navigation argument to be a SplashScreen, and a null
                // error emits nothing.
                val extras = SplashErrorExtras(navArgument as SplashScreen, error)
                send(NavigationEvent.NavigateModel(EmptyMarker, NavigationEvent.NavigationOptions(NavigationEvent.Modifier.Replace, extras = extras)))
            }
        }

        val buttonStateFlow = splashViewModel.buttonState()
        viewLifecycleOwner.observe(buttonStateFlow) { actionButton.setButton(it) }

        // The screen insets pad the whole layout.
        viewLifecycleOwner.observe(splashViewModel.contentState()) { insets ->
            binding.root.setPadding(insets.start.toPx(), insets.top.toPx(), insets.end.toPx(), insets.bottom.toPx())
        }
        // A null progress style hides the progress view and leaves the shared style untouched; a
        // non-null one shows the view and restyles the bar.
        viewLifecycleOwner.observe(splashViewModel.styleState()) { progressBar ->
            binding.progressView.isVisible = progressBar != null
            progressBar?.let { style.applyStyle(it) }
        }

        // flatMapLatest cancels the previous intent's inner flow when a new intent arrives, so an
        // old video still waiting to load cannot overwrite a newer image or idle state.
        viewLifecycleOwner.observe(
            splashViewModel.backgroundState().flatMapLatest { splashState ->
                val content = SplashBackgroundContent(null, PlayerAction.Clear.create())
                when (splashState) {
                    is NavigationIntent.ImageIntent -> flowOf(content.copy(imageLink = splashState.link))

                    is NavigationIntent.VideoIntent -> {
                        val startAction = PlayerAction.Start(splashState.link)
                        // Until isLoadedFlow reports true the content keeps the clear action, then
                        // it switches to starting the link. A later false returns it to clear.
                        isLoadedFlow().map { isLoaded ->
                            if (isLoaded) content.copy(videoAction = startAction) else content
                        }
                    }

                    is NavigationIntent.IdleIntent -> flowOf(content)
                }
            }
        ) { background ->
            binding.backgroundImageView.setLink(background.imageLink)
            binding.videoPlayerView.setAction(background.videoAction)
        }

        // The fill segment shows the start-up progress.
        val progressFlow = splashViewModel.progress()
        viewLifecycleOwner.observe(progressFlow) {
            // Progress is written into the shared fill segment before the invalidation is
            // signalled, so the redraw sees the new value.
            style.fillSegment.progress = it
            style.track.invalidations.value = Unit
        }

        // The menu state alone decides whether the action button is shown.
        viewLifecycleOwner.observe(splashViewModel.menuState()) { actionButton.isVisible = it }

        val loadingState = splashViewModel.loadingState()
        val circleProgressBar = binding.circleProgressBar
        val visibilityProperty = circleProgressBar::isVisible
        // The loading flow drives the circle's visibility through a bound property setter.
        viewLifecycleOwner.observe(loadingState, visibilityProperty::set)
    }

    /**
     * Only the sentinel moves focus, and the result is whether the action button accepted it; any
     * other state, or null, claims nothing.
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

    /**
     * With no saved focus, the default points at the action button.
     */
    override fun onFocusStateDefault(): Parcelable? {
        return SplashSentinel
    }

    /**
     * Focus landing on the action button is remembered as the sentinel; focus on any other view,
     * or on none, records no state.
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

    override fun onStart() {
        super.onStart()
        // On each start the music player is called with null before the view model starts. The
        // launch sound itself comes only from the first-start observer in onCreate.
        musicPlayer.onSuccess(null)
        splashViewModel.start()
    }

    override fun onStop() {
        // The view model is stopped before the superclass stop, which reverses the order used in
        // onStart.
        splashViewModel.stop()
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag exists once per fragment instance. It is observed against the fragment rather
        // than the view lifecycle, so it persists across view recreation: the splash's sound plays
        // on the first start only.
        val isFirstStart = Ref.BooleanRef()
        isFirstStart.element = true
        // This collector is tied to the fragment's lifecycle, so it also pauses between stop and
        // start, but its flag is not reset.
        observe(splashViewModel.launchEvents()) { sound ->
            if (isFirstStart.element) {
                isFirstStart.element = false
                musicPlayer.onSuccess(sound)
            }
        }
    }

    /** Collects [flow] into [action] while this owner is started. */
    private fun <T> LifecycleOwner.observe(flow: Flow<T>, action: suspend (T) -> Unit) =
        launchWhileInState(STARTED) { flow.collect { action(it) } }

    /** A layout length in pixels: density points, absolute pixels, or a factor of the screen's width. */
    private fun Dimension.toPx(): Int = when (this) {
        is Dimension.Fixed -> value.value * resources.displayMetrics.density
        is Dimension.Absolute -> value
        is Dimension.Factor -> factor * resources.displayMetrics.widthPixels
    }.toInt()

    /**
     * Holds what the background shows: an optional image link and the action handed to the video
     * player.
     */
    data class SplashBackgroundContent(
        val imageLink: Link?,
        val videoAction: PlayerAction<Link>
    )

    /**
     * A stateless factory that passes the inflater, parent and attach flag straight to the
     * binding's inflate.
     */
    object BindingInflater :
        Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSplashBinding> {
        override fun invoke(
            p1: LayoutInflater,
            p2: ViewGroup?,
            p3: Boolean
        ) = FragmentSplashBinding.inflate(p1, p2, p3)
    }

}
