/*
 * Hosts a stage screen built around a sector list. The list's clicks, focus changes and
 * directional moves go to StageViewModel, and the view model's flows feed back into the views:
 * title, visuals, info card, list enabling, navigation, focus requests, and music and effect
 * playback. Every flow is collected in onCreate against the STARTED state. Focus is saved either
 * as a navigation-button state or as SingletonArgs, and the same path, onFocusClaim, restores
 * saved focus and serves the view model's focus requests. awaitLoad waits in order for a non-empty
 * sector list, for list children and then for the views.
 */
package stage

import screenstate.ScreenInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import domain.music.EffectPlayerApi
import domain.music.MusicPlayerApi
import domain.music.play
import app.domain.DeviceClassFlowUseCase
import app.flow3.DeviceClass
import app.gesture.StageState
import presentation.feature.failure.bindFailureHelperDefault
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.navigation.bindNavigationButtons
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentStageBinding
import presentation.feature.stage.widget.StageSectorAdapter
import app.model.PlaylistId
import app.model.Point2d
import app.stage.StageScreenLink
import analytics.model.AnalyticsData
import app.lifecycle.collectWithLifecycle
import app.di2.viewModel

class StageFragment : BaseFragment<FragmentStageBinding>(), ScreenInfo {

    private val musicPlayer by instance<MusicPlayerApi>()
    private val effectPlayer by instance<EffectPlayerApi>()
    private val deviceClassUseCase by instance<DeviceClassFlowUseCase>()
    /**
     * currentScreen and navExtras are handed over as lambdas, so the cast check in currentScreen
     * runs only when that lambda is called, not while the fragment's fields are initialised.
     */
    private val stageViewModel: StageViewModel by viewModel({ currentScreen }, { navExtras })

    override val supportsRtl: Boolean = false
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStageBinding
        get() = FragmentStageBinding::inflate
    override val screenState: Parcelable? = null

    override val filters: Set<AnalyticsData.Filter> = emptySet()
    override val parameters: Map<String, Any> = emptyMap()
    override val playlist: PlaylistId? = null

    // аргумент навигации, переданный экрану
    override val currentScreen: StageScreenLink
        get() {
            // navArgument is read once so the cast and the error message see the same value; a
            // null argument gives an empty class name in the message.
            val arg = navArgument
            return arg as? StageScreenLink ?: throw ClassCastException(
                "${arg?.javaClass?.simpleName.orEmpty()} can not be casted to ${StageScreenLink::class.java}!"
            )
        }

    override fun FragmentStageBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        bundle: Bundle?
    ) {
        val sectors = MutableLiveData<List<StageItemUi>>()
        // Local to this onCreate call and captured by the lambda below, so it remembers the last
        // sector reported for this view only.
        var focusedSector: StageItemUi? = null
        // getOrNull turns an out-of-range position into null, so a -1 from indexOfFirst when no
        // sector matches reports nothing. Refocusing the sector already focused is also skipped.
        val onSectorFocused: (Int) -> Unit = { position ->
            val sector = sectors.value?.getOrNull(position)
            if (sector != null && sector != focusedSector) {
                focusedSector = sector
                stageViewModel.onFocusWheelSector(sector)
            }
        }

        // подключаем к wheel onClick-listener
        // The list's state names the sector under its selection point: that one is focused.
        val sectorAdapter = StageSectorAdapter(sectors, stageViewModel::onClickWheelSector) { state: StageState ->
            if (isResumed) onSectorFocused(sectors.value.orEmpty().indexOfFirst { it.value.id == state.selectedSectorId })
        }

        // Starts enabled; isListEnabled can switch it off later.
        stageListView.isEnabled = true
        stageListView.adapter = sectorAdapter
        stageListView.onFocusRequestListener = { stageViewModel.onFocusRequest() }
        stageListView.onGoForwardListener = { stageViewModel.onGoForward() }
        stageListView.onGoPreviousListener = { stageViewModel.onGoPrevious() }
        stageListView.onGoSelectListener = { stageViewModel.onGoSelect() }

        // Only non-null failures reach the failure stub.
        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, stageViewModel.failure.filterNotNull())

        val started = Lifecycle.State.STARTED
        collectWithLifecycle(lifecycleOwner, stageViewModel.navigation, started, this@StageFragment::send)
        collectWithLifecycle(lifecycleOwner, stageViewModel.title, started) { titleView.text = it }
        collectWithLifecycle(lifecycleOwner, responsiveLayout.responsiveParamsFlow, started) {
            // The list measures its sectors against the interaction area of the responsive frame.
            stageListView.interactiveVector = it.interactionRect.let { area -> Point2d(area.right - area.left, area.bottom - area.top) }
        }
        // The LiveData mirrors sectorUi; the adapter reads it, and onSectorFocused resolves
        // positions against it, so both see the same list.
        collectWithLifecycle(lifecycleOwner, stageViewModel.sectorUi, started, sectors::setValue)
        // The stage counts as loaded once its sectors are in (what awaitLoad waits for first).
        collectWithLifecycle(lifecycleOwner, stageViewModel.sectorUi, started) { if (it.isNotEmpty()) markAsLoaded() }
        // The list scrolls to the sector to start on and to each sector asked for (forward, back).
        val scrollHandler = StageSelectionHandler(this, 1)
        collectWithLifecycle(lifecycleOwner, stageViewModel.scrollEvents, started) { scrollHandler(it) }
        collectWithLifecycle(lifecycleOwner, stageViewModel.foregroundVisual, started) {
            // listOfNotNull turns a null foreground into an empty list, which leaves no foreground
            // visual model.
            foregroundVisual.setVisualModelList(listOfNotNull(it))
        }
        // View model focus requests take the same route as restored focus, so navigation buttons
        // get the first chance to take them.
        collectWithLifecycle(lifecycleOwner, stageViewModel.focusRequests, started) { onFocusClaim(it) }
        collectWithLifecycle(lifecycleOwner, stageViewModel.isListEnabled, started) {
            stageListView.isEnabled = it
        }
        collectWithLifecycle(lifecycleOwner, stageViewModel.backgroundVisual, started) {
            backgroundVisual.setVisualModelList(listOf(it))
        }

        // подключаем меню навигации
        bindNavigationButtons(
            stageViewModel.navigationButtons,
            navBtnView,
            stageViewModel.focusRequests,
            true
        )

        // The setter of infoCard.root's isVisible is passed as a function reference and receives
        // each Boolean directly.
        collectWithLifecycle(lifecycleOwner, stageViewModel.isInfoCardVisible, started, (infoCard.root::isVisible)::set)
        collectWithLifecycle(lifecycleOwner, stageViewModel.musicLink, started, musicPlayer::play)
        collectWithLifecycle(lifecycleOwner, stageViewModel.effectLink, started, effectPlayer::play)
        // Relies on DeviceClass ordering: LOW and any class that compares below it switch the
        // adapter to image sectors.
        collectWithLifecycle(lifecycleOwner, deviceClassUseCase(), started) { sectorAdapter.useImageSectors = it <= DeviceClass.LOW }
        collectWithLifecycle(lifecycleOwner, stageViewModel.isTitleVisible, started) { titleView.isVisible = it }
        // The root's activated flag follows isActive.
        collectWithLifecycle(lifecycleOwner, stageViewModel.isActive, started) { root.isActivated = it }
    }

    /**
     * Focus on a navigation button is saved as that button's focus state, and focus on the list
     * is saved as SingletonArgs. Any other view saves no state.
     */
    override fun onFocusViewChanged(oldFocus: View?, newFocus: View?): Parcelable? {
        // A non-null result means newFocus belongs to the navigation buttons, and that state is
        // saved in preference to the list check.
        val selectionState = viewBinding.navBtnView.findFocusTarget(newFocus)
        if(selectionState != null) {
            return selectionState
        } else {
            if(newFocus == viewBinding.stageListView) {
                return SingletonArgs
            }
        }
        return null
    }

    /**
     * With no saved state, focus goes to the list.
     */
    override fun onFocusStateDefault(): Parcelable? {
        return SingletonArgs
    }

    /**
     * The navigation buttons get the first chance to restore the state. The list is asked for
     * focus only when they did not restore it and the state is SingletonArgs.
     */
    override fun onFocusClaim(state: Parcelable?): Boolean {
        // Because && binds tighter than ||, the list is considered only when restoreState returns
        // false.
        return viewBinding.navBtnView.restoreState(state)
            || state is SingletonArgs && viewBinding.stageListView.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart on every start, so the view model is notified again whenever
        // the screen returns to the started state.
        stageViewModel.onStart()
    }

    override suspend fun awaitLoad(): Boolean {
        super.awaitLoad()

        // ждём загрузки StateFlow
        stageViewModel.sectorUi.map { it.isNotEmpty() }.first { it }

        // ждём когда появятся View
        while (viewBinding.stageListView.childCount <= 0) {
            // Polls every 100 ms with no time limit; the wait ends only when the list has at least
            // one child or the coroutine is cancelled.
            delay(100)
        }

        // ждём загрузки View
        awaitLoadViews()

        // Reaching this point means every wait above has finished, so the result is true whenever
        // the call returns normally.
        return true
    }

    override fun markAsLoaded() {
        super.markAsLoaded()

        // Also reached from the sectorUi collector, once for each non-empty list emitted, so the
        // view model can be told more than once.
        stageViewModel.markAsLoaded()

    }
}
