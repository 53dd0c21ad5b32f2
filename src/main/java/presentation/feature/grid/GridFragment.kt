/*
 * Shows the releases of one playlist in a grid and binds GridViewModel flows to the adapter,
 * buttons, background widget and music player while the fragment is started. The layout manager
 * depends on the view type: a HorizontalGridView keeps its own, and any other RecyclerView gets a
 * GridLayoutManagerV2. Loading finishes in stages. The submitList callback marks the grid loaded,
 * then a one-shot restore flow sets loadedState, and awaitLoad waits for that. Focus is stored as
 * a GridFocus value (nav button, release id or end) and is applied again in onFocusClaim.
 */
package presentation.feature.grid

import accessibility.setupAccessibility
import analytics.model.AnalyticsData
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.di2.viewModel
import app.di2.disableChangeAnimations
import domain.music.MusicPlayerApi
import domain.music.play
import app.variable.VariableScope
import app.background.StatefulVisualModel
import presentation.feature.failure.bindFailureHelperDefault as bindFailureStub
import app.lifecycle.collectWithLifecycle as launchFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.model.PlaylistId
import app.model.ReleaseState
import app.navigation.bindNavigationButtons
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Provider
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.generic
import presentation.R
import presentation.core.fragment.BaseFragment
import presentation.databinding.FragmentGridBinding
import release.grid.ReleaseGridAdapter
import providers.VariableScopeProvider
import grid.scene.GridSceneLink
import presentation.widget.ReleaseView
import screenstate.ScreenInfo
import screenstate.ScrollStateListener
import app.flow.LiveValue
import app.grid.flow.GridFocus
import app.grid.flow.ItemInsetFactorProperty
import app.grid.flow.ItemScaleFactorProperty
import app.grid.flow.GridScrollListener
import app.grid.flow.GridViewModel
import app.grid.flow.PlaylistIdValue

class GridFragment : BaseFragment<FragmentGridBinding>(), ScreenInfo {

    /**
     * Extends the parent container (its singletons shared, not made again) so this one can override
     * VariableScope; each VariableScope is built on the parent container, not on this extended one.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        val superDi = super.di
        extend(superDi)
        // allowSilentOverride lets this binding replace the VariableScope binding that extend
        // copies from superDi without raising an error.
        bind<VariableScope>() with Provider(contextType, generic(), VariableScopeProvider(superDi, 9))
    }

    /**
     * navExtras is read on the first access of playlist, not when the fragment is constructed.
     */
    private val playlistArgument = lazy { PlaylistIdValue(navExtras) }

    override val playlist: PlaylistId? get() {
        val value = playlistArgument.value.value
        // A Bundle is unwrapped through its "playlistId" entry. Any other value, including null,
        // is converted directly.
        return if (value is Bundle) {
            PlaylistIdValue(value.get("playlistId")).toPlaylistId()
        } else {
            PlaylistIdValue(value).toPlaylistId()
        }
    }

    /**
     * currentScreen throws unless navArgument is a GridSceneLink, so the view model can only be
     * built for a grid navigation argument.
     */
    internal val gridViewModel: GridViewModel by viewModel({ currentScreen }, { playlist })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGridBinding
        get() = FragmentGridBinding::inflate
    private val musicPlayer: MusicPlayerApi by instance()
    private val variableScope: VariableScope by instance()
    override val screenState: Parcelable? get() = null
    override val parameters: Map<String, Any> get() = emptyMap()

    /**
     * Any navArgument other than a GridSceneLink, including null, fails with ClassCastException;
     * null gives an empty class name in the message.
     */
    override val currentScreen: GridSceneLink get() {
        val navArgument = navArgument
        if (navArgument is GridSceneLink) {
            return navArgument
        }
        val simpleName = navArgument?.javaClass?.simpleName
        throw ClassCastException("${simpleName ?: ""} can not be casted to ${GridSceneLink::class.java}!")
    }

    override val filters: Set<AnalyticsData.Filter> get() = emptySet()

    /**
     * Set to true when the restore flow first emits. Nothing in this class resets it, including
     * onDestroy.
     */
    var attached = false

    override fun FragmentGridBinding.onDestroy() {
        // Resetting this makes awaitLoad wait again until a newly created view has finished its
        // own restore.
        loadedState.value = false
    }

    // Becomes true once the views have restored their state after loading.
    private val loadedState = LiveValue(false)

    /**
     * The order matters: the base wait, then the restore setting loadedState to true, then the
     * views.
     */
    override suspend fun awaitLoad(): Boolean {
        super.awaitLoad()
        loadedState.first { it }
        return awaitLoadViews()
    }

    private val FragmentGridBinding.gridView: RecyclerView
        get() = recyclerView as RecyclerView

    override fun FragmentGridBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val binding = this
        val view = binding.recyclerView as RecyclerView
        val isHorizontal = view is HorizontalGridView
        val layoutManager: RecyclerView.LayoutManager =
            if (isHorizontal) {
                // A HorizontalGridView supplies its own layout manager, so it is reused here
                // rather than replaced.
                view.layoutManager!!
            } else {
                GridLayoutManagerV2(resources.getInteger(R.integer.grid_span_count), 1)
            }
        val context = requireContext()
        // The adapter reads the column count of the layout manager chosen above (0: the horizontal grid's).
        val adapter = ReleaseGridAdapter(
            context, di, { (layoutManager as? androidx.recyclerview.widget.GridLayoutManager)?.spanCount ?: 0 },
        ) { gridViewModel.onReleaseClick(it) }
        // The adapter reads spanCount through a lambda at call time, so assigning the layout
        // manager afterwards is fine.
        view.adapter = adapter
        view.layoutManager = layoutManager
        if (isHorizontal) {
            (view as HorizontalGridView).setNumRows(2)
        }
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        view.setHasFixedSize(true)
        view.disableChangeAnimations()
        view.addOnScrollListener(GridScrollListener(adapter, this@GridFragment, layoutManager))
        view.addOnScrollListener(ScrollStateListener(this@GridFragment))

        binding.playButton.setOnClickListener { gridViewModel.play() }
        val playButton = binding.playButton
        binding.retryButton.setOnClickListener { gridViewModel.retry() }
        val retryButton = binding.retryButton

        bindFailureStub(lifecycleOwner, direct, binding.failureStub, gridViewModel.failure)
        val started = Lifecycle.State.STARTED
        // Null navigation events are dropped, and the rest are forwarded to send only while the
        // lifecycle is at least STARTED.
        lifecycleOwner.launchFlow(gridViewModel.navigationEvents.filterNotNull(), started, this@GridFragment::send)
        // The grid counts as loaded once its releases are committed to the list (the restore below waits for it).
        lifecycleOwner.launchFlow(gridViewModel.grid, started) { adapter.submitList(it) { markAsLoaded() } }

        // Restores the view state once, after the content has been loaded.
        val restoreFlow = combine(isLoadedFlow().filter { it }, loadedState) { loaded, _ -> loaded }.take(1)
        // onEach sets attached before the body runs. take(1) limits the restore to one run per
        // view creation.
        lifecycleOwner.launchFlow(restoreFlow.onEach { attached = true }, started) {
            // With a saved state, focus is left for the saved focus to restore rather than forced
            // onto the grid.
            if (savedInstanceState == null) {
                binding.gridView.requestFocus()
            }
            loadedState.value = true
        }

        // The visual widget stays hidden while the count is 0 or negative.
        lifecycleOwner.launchFlow(gridViewModel.countFlow, started) { binding.visualWidget.isVisible = it > 0 }
        lifecycleOwner.launchFlow(gridViewModel.backgroundFlow, started) { binding.visualWidget.setVisualModelList(listOf(StatefulVisualModel(it, null))) }

        bindNavigationButtons(gridViewModel.focus, binding.navBtnView, emptyFlow(), true)

        // Each emitted position is scrolled to, without any animation.
        lifecycleOwner.launchFlow(gridViewModel.markForDeatchFlow, started) { binding.gridView.scrollToPosition(it) }
        val card = binding.infoCard.root
        lifecycleOwner.launchFlow(gridViewModel.releasesFlow, started) { card.isVisible = it }
        lifecycleOwner.launchFlow(gridViewModel.keepRetryShow, started) { retryButton.isVisible = it }
        lifecycleOwner.launchFlow(gridViewModel.retryEnabled, started, retryButton::setEnabled)
        lifecycleOwner.launchFlow(gridViewModel.playFlow, started) { playButton.isVisible = it }
        lifecycleOwner.launchFlow(gridViewModel.bookmarkModeFlow, started, playButton::setActivated)
        // Each value from the play flow is handed to the music player.
        lifecycleOwner.launchFlow(gridViewModel.play, started, musicPlayer::play)
        // Each flow value is written into the adapter through the matching property wrapper.
        lifecycleOwner.launchFlow(gridViewModel.scaleFlow, started, ItemInsetFactorProperty(adapter)::set)
        lifecycleOwner.launchFlow(gridViewModel.mainGrowthFlow, started, ItemScaleFactorProperty(adapter)::set)
        val bookmarkMode = variableScope["isBookmarkModeEnabled"]
        // The same bookmark-mode flow that drives the play button's activated state is mirrored
        // into the shared variable "isBookmarkModeEnabled".
        lifecycleOwner.launchFlow(gridViewModel.bookmarkModeFlow, started, bookmarkMode::setValue)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns to this screen, not only on the first creation.
        gridViewModel.onScreenStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view binding exists, so it relies only on the view model.
        setupAccessibility(this, gridViewModel.fabsVisible())
    }

    override val supportsRtl: Boolean get() = false

    /** The focus the screen holds goes into the view model's saved state. */
    override fun onFocusStateChanged(focusState: Parcelable?) {
        super.onFocusStateChanged(focusState)
        gridViewModel.focusStateChanged(focusState)
    }

    /**
     * When no focus is saved, focus goes to FocusEnd, which onFocusClaim resolves to the first
     * visible item on vertical grids.
     */
    override fun onFocusStateDefault(): Parcelable = GridFocus.FocusEnd
    /**
     * A nav button target takes precedence. Otherwise a focused ReleaseView with a release is
     * saved by release id. Any other view saves null.
     */
    override fun onFocusViewChanged(oldFocus: View?, newFocus: View?): Parcelable? =
        viewBinding.navBtnView.findFocusTarget(newFocus)?.let { GridFocus.Nav(it) }
            ?: (newFocus as? ReleaseView)?.oldReleaseState?.release?.let { GridFocus.ReleaseById(it.id) }

    override fun onFocusClaim(value: Parcelable?): Boolean {
        // For any value other than Nav, restoreState receives null. The when block runs only if
        // navBtnView restores nothing.
        if (!viewBinding.navBtnView.restoreState((value as? GridFocus.Nav)?.value)) {
            when (value) {
                is GridFocus.FocusEnd -> {
                    // On the horizontal grid nothing is requested, yet the claim still returns
                    // true.
                    if (viewBinding.gridView is HorizontalGridView) {
                        // Allow default focus to do its job.
                    } else {
                        val manager =
                            viewBinding.gridView.layoutManager as androidx.recyclerview.widget.GridLayoutManager
                        // -1 means no item is visible, and findViewByPosition can still give null
                        // if the view isn't laid out yet.
                        manager.findFirstVisibleItemPosition()
                            .takeIf { it != -1 }
                            ?.let(manager::findViewByPosition)
                            ?.requestFocus()
                    }
                }
                is GridFocus.ReleaseById -> {
                    // Linear search by release id. For example, with items whose ids are a, b and
                    // c and a value id of b, the index is 1.
                    val index = (viewBinding.gridView.adapter as ReleaseGridAdapter).dataHolder.getItems()
                        .indexOfFirst { it.releaseState.release.id == value.id }
                    if (index != -1) {
                        viewBinding.gridView.run {
                            if (this is HorizontalGridView) {
                                // setSelectedPosition moves the selection and focus itself, so the
                                // method returns immediately.
                                setSelectedPosition(index)
                                return true
                            }
                            (layoutManager as androidx.recyclerview.widget.GridLayoutManager)
                                .findViewByPosition(index)?.requestFocus()
                        }
                    }
                }
                else -> return false
            }
        }
        // Also reached when the release id is missing from the list or its view isn't laid out, so
        // the claim counts as handled.
        return true
    }

}
