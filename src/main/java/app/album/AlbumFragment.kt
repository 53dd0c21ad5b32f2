package app.album

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import arrow.core.partially1
import actions.IndexedAction
import background.BackgroundAdapter
import backdrop.BackgroundTransform
import binders.BindingUpdater
import callbacks.FragmentCallback
import clicks.ClickAction
import clicks.ClickHandler
import app.lifecycle.collectWithLifecycle as collectWhile
import collectors.BindingCollector
import collectors.ViewCollector
import combiners.allOf
import app.di2.TouchSlopInterceptor
import common.ViewModelOwner
import app.di2.ViewModelParams
import app.di2.ViewModelParamsProvider
import app.di2.disableChangeAnimations
import consumers.AdapterConsumer
import data.asset_delivery_play.worker.ParamProvider
import databinding.FragmentBookBinding
import di.CopyMode
import di.DI
import di.DiDefinition
import di.LazyDi
import di.diScope
import di.instance
import di.viewModelOf
import events.observeEvents
import failure.bindFailureStub
import features.Feature
import flows.firstWhere
import flows.flowListOf
import flows.limit
import flows.onEachValue
import focus.FocusScrollListener
import focus.FocusableScreen
import foreground.ForegroundAdapter
import foreground.ForegroundTransform
import handlers.FragmentHandler
import kotlinx.coroutines.flow.MutableStateFlow
import layout.ButtonLayout
import listeners.LayoutListener
import loaders.ArgumentsLoader
import model.AlbumArgument
import model.ButtonSize
import app.model.PlaylistId
import domain.music.MusicPlayerApi
import navbuttons.bindNavButtons
import observers.ForegroundObserver
import org.kodein.type.generic
import params.FragmentParam
import predicates.ViewPredicate
import presentation.core.fragment.BaseFragment
import presentation.core.fragment.StateProvider
import presentation.feature.album.`AlbumFragment$onCreate$foregroundLm$1`
import presentation.feature.album.background.BackgroundLayoutManager
import presentation.feature.album.foreground.ForegroundRecyclerView
import presentation.widget.LinkImageButtonView
import presentation.widget.layout.AnchorLayout
import app.provider.Provider
import sequences.filterChildren
import sequences.firstChild
import sinks.ValueSink
import stage.ValueFlow
import units.toPx
import updaters.ViewUpdater
import app.variable.VariableScope
import views.ChildViews
import views.childAt

class AlbumFragment : BaseFragment<FragmentBookBinding>(), FocusableScreen {

    override val di: DI by LazyDi(DiDefinition({
        // The parent container comes from super.di, so this definition extends it instead of
        // reading its own lazy property.
        val parentDi = super.di
        extend(parentDi, copy = CopyMode.Standard)
        val binder = bind(generic<VariableScope>(), null, null)
        val factory = IndexedAction(parentDi, 16)
        binder.with(Provider(contextType(), generic<VariableScope>(), factory))
    }, true))

    private val args by lazy(ArgumentsLoader(this, 8))

    val viewModel: AlbumViewModel by viewModelOf(
        this,
        generic<ViewModelParams>(),
        generic<AlbumViewModel>(),
        ViewModelParamsProvider(
            ViewModelOwner(this),
            arrayOf<Any>(ParamProvider(this, 6), FragmentParam(this, 6))
        )
    )

    private val variableScope: VariableScope by instance(this, generic<VariableScope>(), null)

    private val musicPlayer: MusicPlayerApi by instance(this, generic<MusicPlayerApi>(), null)

    val loadingState = ValueFlow<Boolean>(0)

    var backgroundAdapter: BackgroundAdapter? = null

    var savedBundle: Bundle? = null

    lateinit var foregroundTouchListener: TouchSlopInterceptor

    var pagesPositioned = false

    override fun playlistId(): PlaylistId {
        val value = args.value
        // The argument is either a Bundle holding "playlistId" or the raw value itself.
        return if (value is Bundle) NavArgs.toPlaylistId(value.get("playlistId")) else NavArgs.toPlaylistId(value)
    }

    override val supportsRtl: Boolean
        get() = false

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentBookBinding
        get() = FragmentBookBinding::inflate

    /**
     * Order matters: the base load, then loadingState turning true, then the views.
     */
    override suspend fun awaitLoad() {
        super.awaitLoad()
        // suspend until the loading state reports true
        firstWhere(loadingState) { it }
        awaitLoadViews()
    }

    override fun parameters(): Map<String, Any> = emptyMap()

    override fun screenArgument(): AlbumArgument {
        val argument = navArgument
        if (argument is AlbumArgument) {
            return argument
        }
        val simpleName = argument?.javaClass?.simpleName
        // This also throws when navArgument is null; the class name in the message is then empty.
        throw ClassCastException("${simpleName ?: ""} can not be casted to ${AlbumArgument::class.java}!")
    }

    override fun filters(): Set<Feature.Flag> = emptySet()

    override fun currentScreenState(): Parcelable? {
        return null
    }

    override fun FragmentBookBinding.onCreate(lifecycleOwner: LifecycleOwner, bundle: Bundle?) {
        // Both readiness flags start false and are passed to AlbumStateCollector, which feeds
        // allLoaded below.
        val backgroundReady = MutableStateFlow(false)
        requireContext()

        val bgLayoutManager = BackgroundLayoutManager(0, false)
        bgLayoutManager.anchorPosition = -1
        val bgAdapter = BackgroundAdapter(savedBundle, BackgroundPositionProvider(bgLayoutManager))
        backgroundAdapter = bgAdapter

        val backgroundTransformer = PageTransformer(
            BackgroundTransform.partially1(backgroundPager).partially1(bgLayoutManager).partially1(bgAdapter),
            bgLayoutManager
        )

        root.addOnLayoutChangeListener(LayoutListener(this@AlbumFragment, 1))

        backgroundPager.isFocusable = false
        backgroundPager.adapter = bgAdapter
        backgroundPager.layoutManager = bgLayoutManager
        backgroundPager.clipChildren = false
        backgroundPager.disableChangeAnimations()
        backgroundPager.addOnLayoutChangeListener(LayoutListener(bgAdapter, 2))
        backgroundPager.addOnScrollListener(ScrollListener(bgAdapter))

        val foregroundReady = MutableStateFlow(false)

        val context = requireContext()
        val fragmentDi = di
        val callback = FragmentCallback(this@AlbumFragment, 16)
        val foregroundAdapter = ForegroundAdapter(context, fragmentDi as LazyDi, callback)

        // The same flag object is shared by the foreground layout manager and the scroll callback.
        val layoutFlag = kotlin.jvm.internal.C_2()
        val foregroundLayoutManager = `AlbumFragment$onCreate$foregroundLm$1`(layoutFlag, this@AlbumFragment, this)

        val foregroundTransformer = PageTransformer(
            ForegroundTransform.partially1(foregroundPager).partially1(foregroundLayoutManager),
            foregroundLayoutManager
        )

        val scrollCallback = PagerScrollCallback(layoutFlag, backgroundTransformer, foregroundTransformer, this@AlbumFragment)
        val scrollCoordinator = PagerScrollCoordinator(foregroundPager, backgroundPager, foregroundAdapter, scrollCallback)

        foregroundTouchListener = TouchSlopInterceptor(requireContext(), backgroundPager)

        foregroundPager.adapter = foregroundAdapter
        foregroundPager.layoutManager = foregroundLayoutManager
        foregroundPager.disableChangeAnimations()
        foregroundPager.setOnTouchListener(foregroundTouchListener)
        foregroundPager.addOnLayoutChangeListener(ForegroundLayoutListener(scrollCoordinator, foregroundPager))
        foregroundPager.addOnScrollListener(scrollCoordinator)
        foregroundPager.addOnScrollListener(FocusScrollListener(this@AlbumFragment))

        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(foregroundPager)

        slider.setOnClickListener(AlbumClickListener(this@AlbumFragment, 0))
        imageButton.setOnClickListener(ClickHandler(this@AlbumFragment, 2))
        secondImageButton.setOnClickListener(ClickAction(this@AlbumFragment, 4))

        bindFailureStub(lifecycleOwner, diScope(this@AlbumFragment), failureStub, viewModel.failures())

        val bookmarkMode = variableScope.get("isBookmarkModeEnabled")
        val selectedIndex = kotlin.jvm.internal.A_2()

        val started = Lifecycle.State.STARTED

        collectWhile(
            lifecycleOwner,
            viewModel.albumState(),
            started,
            AlbumStateCollector(
                scrollCoordinator,
                bgLayoutManager,
                foregroundLayoutManager,
                bgAdapter,
                foregroundAdapter,
                this@AlbumFragment,
                backgroundReady,
                foregroundReady,
                this,
                selectedIndex,
                backgroundTransformer
            )
        )

        // The three signals must all be ready. limit(1) makes LoadedCollector run at most once per
        // created view.
        val allLoaded = allOf(flowListOf(isLoadedFlow(), foregroundReady, backgroundReady))
        val firstReady = limit(1, ReadyFlow(allLoaded))
        collectWhile(
            lifecycleOwner,
            onEachValue(LoadedAction(this@AlbumFragment, null), firstReady),
            started,
            LoadedCollector(this@AlbumFragment, bundle, this, 0)
        )

        collectWhile(
            lifecycleOwner,
            viewModel.pages(),
            started,
            ForegroundObserver(foregroundAdapter, this, this@AlbumFragment, foregroundLayoutManager, 1)
        )
        collectWhile(lifecycleOwner, viewModel.navigation(), started, this@AlbumFragment::send)

        val musicCommands = viewModel.musicCommands()
        collectWhile(lifecycleOwner, musicCommands, started, MusicCommandCollector(musicPlayer))
        collectWhile(lifecycleOwner, viewModel.bindingEvents(), started, BindingCollector(3, this@AlbumFragment, this))
        collectWhile(lifecycleOwner, viewModel.bindingState(), started, BindingUpdater(this, 11))
        collectWhile(lifecycleOwner, viewModel.viewState(), started, ViewUpdater(this, 9))

        bindNavButtons(
            this@AlbumFragment,
            viewModel.navigationButtons(),
            navBtnView,
            navigationViewModel.navigationState(),
            true
        )

        val cardState = viewModel.cardState()
        val cardController = CardController(infoCard.root)
        collectWhile(lifecycleOwner, cardState, started, CardStateCollector(cardController))

        collectWhile(lifecycleOwner, viewModel.fragmentEvents(), started, FragmentHandler(10, this@AlbumFragment, this))
        collectWhile(lifecycleOwner, viewModel.foregroundItems(), started, ValueSink(foregroundAdapter, 20))
        collectWhile(lifecycleOwner, viewModel.viewEvents(), started, ViewCollector(4, this@AlbumFragment, this))
        collectWhile(lifecycleOwner, viewModel.firstButtonState(), started, FirstButtonCollector(imageButton))
        collectWhile(lifecycleOwner, viewModel.secondButtonState(), started, SecondButtonCollector(secondImageButton))
        collectWhile(lifecycleOwner, viewModel.sliderState(), started, SliderStateCollector(slider))

        // The bookmark flow is collected twice: once to toggle the slider and once to write the
        // isBookmarkModeEnabled variable.
        val bookmarkModeEnabled = viewModel.bookmarkModeEnabled()
        val sliderToggle = SliderToggle(slider)
        collectWhile(lifecycleOwner, bookmarkModeEnabled, started, ToggleCollector(sliderToggle))
        collectWhile(lifecycleOwner, viewModel.bookmarkModeEnabled(), started, BookmarkModeCollector(bookmarkMode))
        collectWhile(lifecycleOwner, viewModel.adapterEvents(), started, AdapterConsumer(foregroundAdapter, 16))
        collectWhile(lifecycleOwner, viewModel.adapterUpdates(), started, IndexedAction(foregroundAdapter, 15))
    }

    override fun FragmentBookBinding.onDestroy() {
        // The view is going away but the fragment stays. The background state is kept for the next
        // BackgroundAdapter created in onCreate. The previous bundle is kept when there is no
        // adapter or it saves nothing.
        savedBundle = backgroundAdapter?.saveState() ?: savedBundle
        backgroundAdapter = null
        // This is reset so that awaitLoad on a recreated view waits for that view to load again.
        loadingState.value = false
    }

    override fun onFocusClaim(parcelable: Parcelable?): Boolean {
        // Nav buttons get the first chance at focus. A claim there returns true without checking
        // the pager.
        if (!viewBinding.navBtnView.claimFocus(parcelable)) {
            when (parcelable) {
                is FocusTarget.FirstVisible -> {
                    val layoutManager = viewBinding.foregroundPager.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // A position of -1 is skipped. Otherwise the view there must be an
                    // AnchorLayout for its first child to take focus. True is returned even when
                    // nothing got focus.
                    if (position != -1) {
                        val layout = layoutManager.findViewByPosition(position) as? AnchorLayout
                        if (layout != null) {
                            firstChild(ChildViews(layout))?.requestFocus()
                        }
                    }
                }
                is FocusTarget.Tagged -> {
                    val view = filterChildren(ChildViews(viewBinding.foregroundPager), ViewPredicate(29))
                        .firstOrNull { it.getTag(2131428438) == parcelable.tag }
                    view?.requestFocus()
                    return true
                }
                else -> return false
            }
        }

        return true
    }

    override fun onFocusStateDefault(): Parcelable {
        return FocusTarget.FirstVisible
    }

    override fun onFocusViewChanged(oldView: View?, newView: View?): Parcelable? {
        val navTarget = viewBinding.navBtnView.focusTargetOf(newView)
        // A nav button target wins over a view tag, and only String tags are used.
        var target: FocusTarget? = if (navTarget != null) FocusTarget.NavButton(navTarget) else null
        if (target == null) {
            val tag = newView?.getTag(2131428438)
            target = if (tag is String) FocusTarget.Tagged(tag) else null
        }
        // The view model always receives a target, Outside when nothing matched, even though null
        // is returned.
        viewModel.onFocusChanged(target ?: FocusTarget.Outside)
        return target
    }

    override fun onStart() {
        super.onStart()
        // The adapter is null while no view exists. onActiveChanged fires only on a real change
        // from inactive to active.
        val adapter = backgroundAdapter
        if (adapter != null) {
            val wasActive = adapter.active
            adapter.active = true
            if (!wasActive) {
                adapter.onActiveChanged()
            }
        }
        viewModel.onScreenStarted()
    }

    override fun onStop() {
        // Deactivation happens before super.onStop and notifies only if the adapter was active.
        val adapter = backgroundAdapter
        if (adapter != null) {
            val wasActive = adapter.active
            adapter.active = false
            if (wasActive) {
                adapter.onActiveChanged()
            }
        }
        super.onStop()
    }

    /**
     * Smooth-scrolls to [position], approaching from the side of the page that is currently centered.
     */
    fun scrollToPage(manager: LinearLayoutManager, view: ForegroundRecyclerView, position: Int) {
        val orientation = manager.orientation
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so anything else measures heights.
        val viewSize = if (orientation != 0) view.height else view.width

        val child = childAt(view, 0)
        val childLayoutParams = child.layoutParams
        // Item size includes the child's margins, so the step between pages matches the real
        // spacing.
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

        // The page under the view's center is found from the scroll offset. With a 1000 px view,
        // 600 px items and an offset of 1200, (500 + 1200) / 600 = page 2. The first child must
        // have a nonzero size along the axis, or this division throws.
        val currentPage = (viewSize / 2 + scrollOffset) / itemSize
        val inset = (viewSize - itemSize) / 2
        // The sign follows the scroll direction. With the numbers above the inset is (1000 - 600)
        // / 2 = 200, so the offset is +200 when scrolling back to an earlier page and -200 when
        // moving forward or staying.
        val offset = ((if (currentPage > position) 1 else 0) * 2 - 1) * inset

        val scroller = OffsetSmoothScroller(context, offset)
        scroller.targetPosition = position
        manager.startSmoothScroll(scroller)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeEvents(this, viewModel.events())

        // The restored bundle can be consumed only once and is null when nothing was saved. It
        // seeds the first BackgroundAdapter.
        savedBundle = savedStateRegistry.consumeRestoredStateForKey(BG_KEY)
        // A key may hold only one provider, so this registration must happen once per fragment
        // instance.
        savedStateRegistry.registerSavedStateProvider(BG_KEY, StateProvider(this, 1))
    }

    companion object {
        const val BG_KEY = "bg_state"

        @JvmStatic
        fun layoutButton(
            fragment: AlbumFragment,
            layout: ButtonLayout,
            view: LinkImageButtonView,
            constraints: ButtonConstraints
        ) {
            val size = layout.size
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            val ratio = layout.aspectRatio
            when (size) {
                is ButtonSize.Relative -> {
                    val fraction = size.fraction
                    // Layout params change and layout is requested only when the fraction or
                    // height differs. Repeated identical states cause no relayout.
                    if (params.S != fraction || params.height != 0) {
                        // A height of 0 lets ConstraintLayout size the button from its
                        // constraints.
                        params.height = 0
                        params.S = fraction
                        // The ratio is written as "ratio:1", e.g. 1.5 gives "1.5:1".
                        params.G = "$ratio:1"
                        view.requestLayout()
                    }
                }
                is ButtonSize.Fixed -> {
                    // The dimension is converted with the fragment's context, so the fragment must
                    // be attached here.
                    val height = toPx(size.dimension, fragment.requireContext()).toInt()
                    if (params.S != 1.0f || params.height != height) {
                        params.height = height
                        params.S = 1.0f
                        params.G = "$ratio:1"
                        view.requestLayout()
                    }
                }
            }

            val constrained = view.layoutParams as ConstraintLayout.LayoutParams
            constrained.t = constraints.startToStart
            constrained.s = constraints.startToEnd
            constrained.u = constraints.endToStart
            constrained.v = constraints.endToEnd
            constrained.i = constraints.topToTop
            constrained.j = constraints.topToBottom
            constrained.l = constraints.bottomToBottom
            constrained.k = constraints.bottomToTop
            // All eight constraint values are copied on every call. Reassigning the params makes
            // the view lay out again.
            view.layoutParams = constrained
        }
    }
}
