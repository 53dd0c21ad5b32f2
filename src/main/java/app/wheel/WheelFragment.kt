package app.wheel

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.databinding.WheelBinding
import app.flow3.DeviceClass
import presentation.feature.failure.bindFailureHelperDefault
import app.lifecycle.collectWithLifecycle
import app.model.LinkHolder
import app.model.PlaylistId
import app.model.Point2d
import wheel.WheelScreenLink
import app.navigation.bindNavigationButtons
import analytics.model.AnalyticsData
import app.di2.viewModel
import domain.music.EffectPlayerApi
import domain.music.MusicPlayerApi
import domain.music.play
import app.domain.DeviceClassFlowUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.wheel.widget.WheelSectorDelegate
import screenstate.ScreenInfo

class WheelFragment : BaseFragment<WheelBinding>(), ScreenInfo {
    /**
     * The focused sector's playlist; none before a sector is focused (a navigation submitted then reads it too).
     */
    override val playlist: PlaylistId?
        get() = if (::navigationHost.isInitialized) navigationHost else null
    override val parameters: Map<String, Any> get() = mapOf()
    override val currentScreen: LinkHolder get() {
        return navArgument as WheelScreenLink
    }
    override val filters: Set<AnalyticsData.Filter> get() = setOf()
    override val screenState: Parcelable? get() = null
    override val supportsRtl: Boolean get() = false
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> WheelBinding
        get() = WheelBinding::inflate
    lateinit var navigationHost: PlaylistId
    private val musicPlayer: MusicPlayerApi by instance()
    private val effectPlayer: EffectPlayerApi by instance()
    private val deviceClassUseCase: DeviceClassFlowUseCase by instance()
    /**
     * The lambdas read currentScreen and the navigation extras (the wheel's arguments) lazily, so
     * the nav args must be ready when the view model is first accessed.
     */
    val wheelViewModel: WheelViewModelImpl by viewModel({ currentScreen }, { navExtras })

    override suspend fun awaitLoad(): Boolean {
        super.awaitLoad()
        wheelViewModel.wheelItems.map { it.isNotEmpty() }.first { it }
        // Wait until the wheel has laid out its first sector views
        while (viewBinding.wheelList.childCount <= 0)
            delay(100)
        awaitLoadViews()
        return true
    }

    override fun markAsLoaded() {
        super.markAsLoaded()
    }

    override fun WheelBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val toWheelSectorCombined = MutableLiveData<List<WheelItemUi>>()
        // Forwards a focused sector only once, even if the wheel reports it repeatedly
        var focusedSector: WheelItemUi? = null
        // Compares with equals, so a sector equal to the last focused one is not forwarded again.
        val onSectorFocused: (WheelItemUi) -> Unit = { sector ->
            if (focusedSector != sector) {
                focusedSector = sector
                // The focused sector's playlist is the screen's (WheelCallbacks kind 0).
                navigationHost = sector.value.playlistId
                wheelViewModel.onSectorFocused(sector)
            }
        }
        val adapter = WheelSectorDelegate(
                deviceClassUseCase.currentState().value <= DeviceClass.LOW,
                toWheelSectorCombined,
                wheelViewModel::onSectorSelected,
                // The wheel's state names the sector under its selection point: that one is focused.
                { wheel: app.wheel.gesture.WheelState ->
                    if (isAdded) toWheelSectorCombined.value?.firstOrNull { it.id == wheel.selectedSectorId }?.let(onSectorFocused)
                }
        )
        wheelList.apply {
            isEnabled = true
            this.adapter = adapter
            onFocusRequestListener = { wheelViewModel.onFocusRequested() }
            onGoForwardListener = { wheelViewModel.onGoForward() }
            onGoPreviousListener = { wheelViewModel.onGoPrevious() }
            // Opens the selected sector; with none selected it does nothing.
            onGoSelectListener = { wheelViewModel.onGoSelect() }
        }

        // The scene's previous, select and next sector buttons.
        buttonOne.setOnClickListener {
            wheelViewModel.onGoPrevious()
        }
        buttonTwo.setOnClickListener {
            wheelViewModel.onGoSelect()
        }
        buttonThree.setOnClickListener {
            wheelViewModel.onGoForward()
        }

        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, wheelViewModel.errors.filterNotNull())
        // Every collector below shares this lifecycle state.
        val state = Lifecycle.State.STARTED
        lifecycleOwner.collectWithLifecycle(wheelViewModel.navigation, state, this@WheelFragment::send)
        // The wheel takes its scene's geometry and frame (without them it kept its default radii and drew its sectors 46x10).
        lifecycleOwner.collectWithLifecycle(wheelViewModel.configState, state) { wheelList.setConfig(it.config); responsiveLayout.responsiveFrame = it.config.responsiveFrame }
        lifecycleOwner.collectWithLifecycle(responsiveLayout.responsiveParamsFlow, state) {
            // The wheel measures its sectors against the interaction area of the responsive frame.
            wheelList.interactiveVector = it.interactionRect.let { area -> Point2d(area.right - area.left, area.bottom - area.top) }
        }
        // Feeds both the adapter and the list passed to onSectorFocused.
        lifecycleOwner.collectWithLifecycle(wheelViewModel.wheelItems, state) { pageItems -> toWheelSectorCombined.value = pageItems }
        // The wheel counts as loaded once its sectors are in (what awaitLoad waits for first).
        lifecycleOwner.collectWithLifecycle(wheelViewModel.wheelItems, state) { if (it.isNotEmpty()) markAsLoaded() }
        // The wheel turns to the sector to start on, then to each one that going forward or back selects.
        lifecycleOwner.collectWithLifecycle(wheelViewModel.scrollEvents, state) { wheelList.wheelController.scrollTo(it.selectedSectorId, it.isIntro) }

        lifecycleOwner.collectWithLifecycle(wheelViewModel.focusRequests, state) { onFocusClaim(it) }
        bindNavigationButtons(wheelViewModel.navigationButtons, navBtnView, wheelViewModel.focusRequests, true)

        lifecycleOwner.collectWithLifecycle(wheelViewModel.prevSectorButton, state, ButtonPropertyRef(buttonOne)::set)
        lifecycleOwner.collectWithLifecycle(wheelViewModel.selectSectorButton, state, LinkButtonPropertyRef(buttonTwo)::set)
        lifecycleOwner.collectWithLifecycle(wheelViewModel.nextSectorButton, state, LinkButtonPropertyRefCopy(buttonThree)::set)

        val accessibilityCard = accessibilityBinding.root

        // The scene's background and title, as on the stage.
        lifecycleOwner.collectWithLifecycle(wheelViewModel.background, state) { backgroundVisual.setVisualModelList(listOf(it)) }
        lifecycleOwner.collectWithLifecycle(wheelViewModel.title, state) { titleView.text = it }
        lifecycleOwner.collectWithLifecycle(wheelViewModel.navigationLinks, state, musicPlayer::play)
        lifecycleOwner.collectWithLifecycle(wheelViewModel.linkFlow, state, effectPlayer::play)
        lifecycleOwner.collectWithLifecycle(deviceClassUseCase(), state) { deviceClass ->
            adapter.isImageSector = (deviceClass <= DeviceClass.LOW)
        }
    }

    override fun onFocusClaim(parcelable: Parcelable?): Boolean {
        // Short-circuits: the navigation buttons get the first chance to restore focus, and the
        // wheel takes focus only if they decline and the state is EmptyArgs.
        return viewBinding.navBtnView.restoreState(parcelable)
                || parcelable is EmptyArgs && viewBinding.wheelList.requestFocus()
    }

    override fun onFocusStateDefault(): Parcelable {
        return EmptyArgs
    }

    override fun onFocusViewChanged(oldFocusedView: View?, newFocusedView: View?): Parcelable? {
        // Produces the states onFocusClaim accepts: the navigation button's focus state, EmptyArgs
        // for the wheel itself, otherwise null.
        return viewBinding.navBtnView.findFocusTarget(newFocusedView)
                ?: newFocusedView?.takeIf {
                    it == viewBinding.wheelList
                }?.let { EmptyArgs }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
