/*
 * Shows an album as two linked RecyclerViews: a background pager and a foreground pager of pages
 * that snaps one page at a time. The foreground's scroll listener passes positions through
 * ScrollSceneHandler to both page transformers, which share a layout flag with the foreground
 * layout manager. The view model's flows are collected while the view is started. The screen
 * counts as loaded once both adapters have applied their first lists, and that resets when the
 * view is destroyed. The background adapter's state outlives the view through savedBundle and the
 * saved-state registry. Focus claims and focus changes are turned into AnchorTarget values for the
 * navigation buttons and the tagged foreground views.
 */
package app.album

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.model.AnalyticsData
import arrow.core.partially1
import background.BackgroundAdapter
import background.SeamParallaxTransformer as BackgroundTransform
import app.anchor.ForegroundParallaxFunction as ForegroundTransform
import app.lifecycle.collectWithLifecycle as collectWhile
import app.di2.TouchSlopInterceptor
import app.di2.disableChangeAnimations
import app.di2.viewModel
import app.navigation.bindNavigationButtons
import app.scene.AlbumScene
import databinding.FragmentBookBinding
import domain.music.play
import foreground.ForegroundAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import app.model.PlaylistId
import domain.music.MusicPlayerApi
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Provider
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment
import presentation.feature.album.ForegroundLayoutManager
import presentation.feature.album.background.BackgroundLayoutManager
import presentation.feature.album.foreground.ForegroundRecyclerView
import presentation.feature.failure.bindFailureHelperDefault
import presentation.widget.layout.AnchorLayout
import providers.VariableScopeProvider
import screenstate.ScreenInfo
import app.variable.VariableScope
import kotlin.jvm.internal.Ref
import app.view.allViewsBFS

class AlbumFragment : BaseFragment<FragmentBookBinding>(), ScreenInfo {

    /**
     * Extends the parent container and adds a VariableScope provider built from the parent DI.
     * allowSilentOverride lets this binding replace one the parent already has, so variableScope
     * below resolves to this one.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        val parentDi = super@AlbumFragment.di
        extend(parentDi)
        bind<VariableScope>() with Provider(contextType, generic(), VariableScopeProvider(parentDi, 9))
    }

    /**
     * Read once, on first access; playlist takes the id from it.
     */
    private val args = lazy { navExtras }

    // The view model's two arguments: the screen's album scene, then its extras (the playlist id).
    val viewModel: AlbumViewModel by viewModel({ navArgument }, { navExtras })

    private val variableScope: VariableScope by instance()

    private val musicPlayer: MusicPlayerApi by instance()

    /**
     * False until the first moment both pagers hold their pages. onDestroy sets it back to false
     * so that a recreated view must load again before awaitLoad returns.
     */
    val loadingState = MutableStateFlow(false)

    /**
     * Set only while a view exists; onStart, onStop and the saved-state provider all check it for
     * null.
     */
    var backgroundAdapter: BackgroundAdapter? = null

    /**
     * The background adapter's saved state, kept across view destruction and process restore.
     */
    var savedBundle: Bundle? = null

    /**
     * Assigned when the binding is created; reading it before then throws.
     */
    internal lateinit var foregroundTouchListener: TouchSlopInterceptor

    var pagesPositioned = false

    override val playlist: PlaylistId?
        get() {
            val value = args.value
            // The extras may be a Bundle holding "playlistId" or the id value itself; both go
            // through PlaylistIdConverter.
            return if (value is Bundle) PlaylistIdConverter.toPlaylistId(value.get("playlistId")) else PlaylistIdConverter.toPlaylistId(value)
        }

    override val supportsRtl: Boolean
        get() = false

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentBookBinding
        get() = FragmentBookBinding::inflate

    /**
     * Waits for the base class, then for loadingState, and returns whatever awaitLoadViews
     * reports.
     */
    override suspend fun awaitLoad(): Boolean {
        super.awaitLoad()
        // suspend until the loading state reports true
        loadingState.first { it }
        return awaitLoadViews()
    }

    override val parameters: Map<String, Any> get() = emptyMap()

    override val currentScreen: AlbumScene
        get() {
            val argument = navArgument
            if (argument is AlbumScene) {
                return argument
            }
            val simpleName = argument?.javaClass?.simpleName
            // When navArgument is null, the message starts with an empty class name.
            throw ClassCastException("${simpleName ?: ""} can not be casted to ${AlbumScene::class.java}!")
        }

    override val filters: Set<AnalyticsData.Filter> get() = emptySet()

    override val screenState: Parcelable?
        get() = null

    override fun FragmentBookBinding.onCreate(lifecycleOwner: LifecycleOwner, bundle: Bundle?) {
        // Both readiness flags start false; each turns true once its adapter holds the album's
        // pages, and both feed allLoaded below.
        val backgroundReady = MutableStateFlow(false)
        requireContext()

        val bgLayoutManager = BackgroundLayoutManager(0, false)
        bgLayoutManager.anchorPosition = -1
        // The adapter starts from savedBundle, so a recreated view restores what the previous view
        // saved in onDestroy.
        val bgAdapter = BackgroundAdapter(savedBundle, BackgroundOrientationReference(bgLayoutManager))
        backgroundAdapter = bgAdapter

        // The chained partially1 calls fix the pager, layout manager and adapter as the first
        // three arguments of the background transform; PageTransformer supplies the rest.
        val backgroundTransformer = PageTransformer(
            BackgroundTransform.partially1(backgroundPager).partially1(bgLayoutManager).partially1(bgAdapter),
            bgLayoutManager
        )

        backgroundPager.isFocusable = false
        backgroundPager.adapter = bgAdapter
        backgroundPager.layoutManager = bgLayoutManager
        backgroundPager.clipChildren = false
        backgroundPager.disableChangeAnimations()
        // Each relayout recomputes the adapter's priority offsets for the pager's new size.
        backgroundPager.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> bgAdapter.updatePriorityOffsets() }
        backgroundPager.addOnScrollListener(ScrollListener(bgAdapter))

        val foregroundReady = MutableStateFlow(false)

        val context = requireContext()
        val foregroundAdapter = ForegroundAdapter(context, viewModel::onAnchorClick)

        // One mutable int shared by the foreground layout manager and the scroll handler; both
        // read and write the same reference.
        val layoutFlag = Ref.IntRef()
        val foregroundLayoutManager = ForegroundLayoutManager(layoutFlag, this@AlbumFragment, this)

        // The cast gives the foreground transform its five-argument shape, so its first two
        // arguments can be fixed to this pager and layout manager.
        val foregroundTransformer = PageTransformer(
            (ForegroundTransform as (RecyclerView, LinearLayoutManager, View, Float, Float) -> Unit).partially1(foregroundPager).partially1(foregroundLayoutManager),
            foregroundLayoutManager
        )

        val scrollCallback = ScrollSceneHandler(layoutFlag, backgroundTransformer, foregroundTransformer, this@AlbumFragment)
        // Foreground scrolling drives both pagers through this one listener; it is also handed to
        // the layout-change listener below.
        val scrollCoordinator = ForegroundScrollListener(foregroundPager, backgroundPager, foregroundAdapter, scrollCallback)

        // Intercepts foreground touches according to the platform touch slop and is handed the
        // background pager.
        foregroundTouchListener = TouchSlopInterceptor(requireContext(), backgroundPager)

        foregroundPager.adapter = foregroundAdapter
        foregroundPager.layoutManager = foregroundLayoutManager
        foregroundPager.disableChangeAnimations()
        foregroundPager.setOnTouchListener(foregroundTouchListener)
        foregroundPager.addOnLayoutChangeListener(ForegroundLayoutChangeListener(scrollCoordinator, foregroundPager))
        foregroundPager.addOnScrollListener(scrollCoordinator)

        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(foregroundPager)

        slider.setOnClickListener { viewModel.onSliderClick() }
        imageButton.setOnClickListener { viewModel.onFirstButtonClick() }
        secondImageButton.setOnClickListener { viewModel.onSecondButtonClick() }

        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, viewModel.failures())

        // The bookmark-mode variable of this screen's scope; the last collector below writes the
        // view model's value into it.
        val bookmarkMode = variableScope.get("isBookmarkModeEnabled")

        val started = Lifecycle.State.STARTED

        // The submitList callback runs only after the list is applied, so backgroundReady turns
        // true once the pages are actually in the adapter.
        collectWhile(lifecycleOwner, viewModel.albumState(), started) { pages ->
            bgAdapter.submitList(pages) { backgroundReady.value = true }
        }

        // Both signals must be ready. take(1) makes the load mark run at most once per created
        // view.
        val allLoaded = combine(foregroundReady, backgroundReady) { foreground, background -> foreground && background }
        val firstReady = allLoaded.filter { it }.take(1)
        collectWhile(lifecycleOwner, firstReady, started) {
            // Set before markAsLoaded, so anything suspended in awaitLoad resumes from here.
            loadingState.value = true
            markAsLoaded()
        }

        collectWhile(lifecycleOwner, viewModel.pages(), started) { pages ->
            foregroundAdapter.submitList(pages) { foregroundReady.value = true }
        }
        collectWhile(lifecycleOwner, viewModel.navigation(), started, NavigationForwarder(this@AlbumFragment))

        val musicCommands = viewModel.musicCommands()
        collectWhile(lifecycleOwner, musicCommands, started, musicPlayer::play)

        bindNavigationButtons(
            viewModel.navigationButtons(),
            navBtnView,
            viewModel.fragmentEvents(),
            true
        )

        val cardState = viewModel.cardState()
        // The setter of the info card's isVisible shows or hides the card for each card state.
        collectWhile(lifecycleOwner, cardState, started, (infoCard.root::isVisible)::set)

        collectWhile(lifecycleOwner, viewModel.fragmentEvents(), started) { onFocusClaim(it) }
        // scrollToPage measures the first child, so it needs a laid-out child. Without one, the
        // pager jumps straight to the position.
        collectWhile(lifecycleOwner, viewModel.viewEvents(), started) { position ->
            if (foregroundPager.childCount > 0) scrollToPage(foregroundLayoutManager, foregroundPager, position)
            else foregroundPager.scrollToPosition(position)
        }
        collectWhile(lifecycleOwner, viewModel.firstButtonState(), started, ImageButtonBinding(imageButton))
        collectWhile(lifecycleOwner, viewModel.secondButtonState(), started, ImageButtonHideBinding(secondImageButton))
        collectWhile(lifecycleOwner, viewModel.sliderState(), started, SliderButtonBinding(slider))

        val bookmarkModeEnabled = viewModel.bookmarkModeEnabled()
        val sliderToggle = SliderCheckedProperty(slider)
        collectWhile(lifecycleOwner, bookmarkModeEnabled, started, SetBooleanForwarder(sliderToggle::isChecked))
        // The same flow is collected a second time, to keep the scope variable in step with the
        // slider.
        collectWhile(lifecycleOwner, viewModel.bookmarkModeEnabled(), started, ValueSetterForwarder(bookmarkMode))
    }

    override fun FragmentBookBinding.onDestroy() {
        // The adapter's state is saved before the adapter is dropped. If no adapter exists, the
        // previous bundle is kept.
        savedBundle = backgroundAdapter?.saveState() ?: savedBundle
        backgroundAdapter = null
        loadingState.value = false
    }

    override fun onFocusClaim(parcelable: Parcelable?): Boolean {
        // The navigation buttons get the first try, with an AnchorByNav unwrapped to its value.
        // The cases below run only when they restore nothing.
        if (!viewBinding.navBtnView.restoreState((parcelable as? AnchorTarget.AnchorByNav)?.value ?: parcelable)) {
            when (parcelable) {
                is AnchorTarget.AnchorFirstItem -> {
                    val layoutManager = viewBinding.foregroundPager.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // With no visible item, nothing is focused, yet the claim still returns true
                    // below.
                    if (position != -1) {
                        val layout = layoutManager.findViewByPosition(position) as? AnchorLayout
                        if (layout != null) {
                            layout.getChildAt(0)?.requestFocus()
                        }
                    }
                }
                is AnchorTarget.AnchorById -> {
                    val view = viewBinding.foregroundPager.allViewsBFS()
                        .firstOrNull { it.getTag(2131428438) == parcelable.id }
                    view?.requestFocus()
                    // Returns true even when no view carries the id.
                    return true
                }
                else -> return false
            }
        }

        return true
    }

    override fun onFocusStateDefault(): Parcelable {
        return AnchorTarget.AnchorFirstItem.instance
    }

    override fun onFocusViewChanged(oldView: View?, newView: View?): Parcelable? {
        // A navigation-button target wins over a tagged foreground view, which is matched by the
        // same tag id that onFocusClaim searches.
        val navTarget = viewBinding.navBtnView.findFocusTarget(newView)
        var target: AnchorTarget? = if (navTarget != null) AnchorTarget.AnchorByNav(navTarget) else null
        if (target == null) {
            val tag = newView?.getTag(2131428438)
            target = if (tag is String) AnchorTarget.AnchorById(tag) else null
        }
        // The view model always hears of the change, null when nothing matched.
        viewModel.onFocusChanged(target)
        return target
    }

    override fun onStart() {
        super.onStart()
        // The adapter is null while no view exists. The pages are refreshed only on a real change
        // from inactive to active.
        val adapter = backgroundAdapter
        // resumeEnabled is set on every start, but the offsets are recomputed only on the change
        // from false to true; onStop mirrors this.
        if (adapter != null) {
            val wasActive = adapter.resumeEnabled
            adapter.resumeEnabled = true
            if (!wasActive) {
                adapter.updatePriorityOffsets()
            }
        }
        viewModel.onScreenStarted()
    }

    override fun onStop() {
        val adapter = backgroundAdapter
        if (adapter != null) {
            val wasActive = adapter.resumeEnabled
            adapter.resumeEnabled = false
            if (wasActive) {
                adapter.updatePriorityOffsets()
            }
        }
        // The adapter is switched off before the base class stops.
        super.onStop()
    }

    /**
     * Smooth-scrolls to [position], approaching from the side of the page that is currently centered.
     */
    fun scrollToPage(manager: LinearLayoutManager, view: ForegroundRecyclerView, position: Int) {
        val orientation = manager.orientation
        val viewSize = if (orientation != 0) view.height else view.width

        val child = view.getChildAt(0)
        val childLayoutParams = child.layoutParams
        val childWidth = child.width +
            (if (childLayoutParams is ViewGroup.MarginLayoutParams) childLayoutParams.marginStart else 0) +
            (if (childLayoutParams is ViewGroup.MarginLayoutParams) childLayoutParams.marginEnd else 0)
        val childHeight = child.height +
            ((childLayoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
            ((childLayoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        val itemSize = if (orientation != 0) childHeight else childWidth

        val scrollOffset = if (orientation != 0) {
            view.computeVerticalScrollOffset()
        } else {
            view.computeHorizontalScrollOffset()
        }

        val currentPage = (viewSize / 2 + scrollOffset) / itemSize
        val inset = (viewSize - itemSize) / 2
        val offset = ((if (currentPage > position) 1 else 0) * 2 - 1) * inset

        val scroller = OffsetSmoothScroller(requireContext(), offset)
        scroller.targetPosition = position
        manager.startSmoothScroll(scroller)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The restored state is consumed before the provider is registered under the same key.
        savedBundle = savedStateRegistry.consumeRestoredStateForKey(BG_KEY)
        // Returns the live adapter's state, else the last saved bundle, else an empty Bundle, so
        // the key always holds a Bundle.
        savedStateRegistry.registerSavedStateProvider(BG_KEY) { backgroundAdapter?.saveState() ?: savedBundle ?: Bundle() }
    }

    companion object {
        const val BG_KEY = "bg_state"
    }
}
