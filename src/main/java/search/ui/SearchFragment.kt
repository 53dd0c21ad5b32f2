/*
 * The search screen: a fragment that wires a search field, a suggestions list and a results grid
 * to SearchViewModel flows, each collected through collectWithLifecycle at
 * Lifecycle.State.STARTED. Two progress values drive the animations. transitionProgress moves from
 * the search card to the header, and inputTransitionProgress moves between hits and suggestions.
 * onCreate restores each from the saved Bundle and applies it once, and onSaveInstanceState writes
 * both back. The search button and the keyboard's search action both go through
 * SearchFragment.search, which runs a function kept in the button's tag and, when DI provides a
 * ScreenActionFactory, launches its actions after load. The small internal classes at the end turn
 * view callbacks and flow values into view-model calls or view setters.
 */
package search.ui

import app.analytics.MultiActionFunction
import actions.ScreenActionFactory
import actions.ScreenStateCallback
import analytics.model.AnalyticsData
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.flexbox.FlexboxLayoutManager
import di.saveClass
import app.cache.evictor.DispatchingFunction
import presentation.feature.failure.bindFailureHelperDefault
import app.ui.InsetsListener
import itemclick.SearchFragmentItemClick
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import app.lifecycle.collectWithLifecycle
import domain.music.MusicPlayerApi
import domain.music.play
import link.Link
import app.keyword.SearchSuggestion
import app.model.Button
import app.variable.MutableVariable
import androidx.recyclerview.widget.RecyclerView
import presentation.widget.LinkTextView
import presentation.widget.link.setButtonOrHide
import presentation.widget.LinkSliderButtonView
import app.navigation.bindNavigationButtons
import kotlinx.coroutines.flow.emptyFlow
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Provider
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment
import providers.VariableScopeProvider
import release.grid.ReleaseGridAdapter
import app.listener.ClickRouter
import app.model.LambdaDispatcher
import app.model.PlaylistId
import screenstate.ScreenInfo
import screens.SuggestionsLambda
import screenstate.ScrollStateListener
import screenstate.analyticsData
import app.search2.SearchScreenLink
import scroll.bindScrollToTop
import search.R
import search.databinding.FragmentSearchBinding
import suggestions.SearchSuggestionsAdapter
import textinput.bindTextInput
import app.variable.VariableScope
import viewlambda.BindingLambda
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di2.disableChangeAnimations

class SearchFragment :
    BaseFragment<FragmentSearchBinding>(),
    ScreenInfo {

    var transitionAnimator: ValueAnimator? = null
    /**
     * Progress of the card-to-header transition. At 0, applyTransition shows the search card fully
     * and hides the header; at 1, the card is hidden and the header is fully shown. It is saved as
     * transition_progress.
     */
    var transitionProgress = 0f
    var inputAnimator: ValueAnimator? = null
    /**
     * Progress between hits and suggestions. At 0, applyInputTransition shows the hits and moves
     * the suggestions one root height up and hides them; at 1, the reverse. It is saved as
     * input_transition_progress.
     */
    var inputTransitionProgress = 0f

    /**
     * Extends the parent graph (its singletons shared, not made again: a second media cache on the same
     * folder fails); silent override lets the local VariableScope binding replace one inherited from the parent.
     */
    override val di by DI.lazy(allowSilentOverride = true) {
        val parentDi = super@SearchFragment.di
        extend(parentDi)
        // A Kodein Provider binding runs its function on each retrieval, but variableScope below
        // is a delegated property, so this fragment resolves it once.
        bind<VariableScope>() with Provider(contextType, generic(), VariableScopeProvider(parentDi, 9))
    }

    /**
     * The factory argument wraps a lambda rather than the value itself, so navArgument is read
     * only when the view model invokes it.
     */
    val searchViewModel: SearchViewModel by instance<ViewModelParams, SearchViewModel> {
        ViewModelParams(this, ArgumentHolder(arrayOf<Any?>({ navArgument })))
    }

    private val musicPlayer: MusicPlayerApi by instance()

    private val variableScope: VariableScope by instance()

    /**
     * The analytics ScreenInfo for this screen carries no playlist, parameters or filters.
     */
    override val playlist: PlaylistId?
        get() = null
    override val parameters: Map<String, Any>
        get() = emptyMap()
    override val filters: Set<AnalyticsData.Filter>
        get() = emptySet()
    override val currentScreen: SearchScreenLink
        get() {
            // Any argument that is not a SearchScreenLink, including null, throws ClassCastException. A
            // null argument leaves the type name in the message empty.
            val argument = navArgument
            if (argument is SearchScreenLink) {
                return argument
            }
            val simpleName = argument?.javaClass?.simpleName
            throw ClassCastException("${simpleName ?: ""} can not be casted to ${SearchScreenLink::class.java}!")
        }
    /**
     * This screen keeps no parcelable screen state of its own.
     */
    override val screenState: Parcelable?
        get() = null

    companion object {
        /**
         * Returns 0 until progress reaches 1 - threshold, then rises linearly to 1 at progress 1.
         * There is no upper clamp, so progress above 1 gives more than 1. For example, with
         * threshold 0.8, progress 0.2 gives 0, progress 0.6 gives (0.6 - 0.2) / 0.8 = 0.5, and
         * progress 1 gives 1.
         */
        private fun easeProgress(progress: Float, threshold: Float): Float {
            val eased = ((progress - 1f + threshold) / threshold).coerceAtLeast(0f)
            return eased
        }

        fun applyInputTransition(binding: FragmentSearchBinding, progress: Float) {
            // The hits fade and slide down as progress rises. For example, at progress 0.5,
            // hitsAlpha is (0.5 - 0.05) / 0.95 ≈ 0.474, so the hits sit about 0.526 of the root
            // height lower.
            val hitsAlpha = easeProgress(1f - progress, threshold = 0.95f)
            val translationYHits = 1f - hitsAlpha
            // Despite its name, this is true when the hits should be hidden, which happens once
            // their eased value falls to 0.01 or less.
            val hitsVisible = hitsAlpha <= 0.01f

            binding.hitsView.isInvisible = hitsVisible
            val rootHeight = binding.root.height.toFloat()
            binding.hitsView.translationY = translationYHits * rootHeight

            // Suggestions slide up and are hidden once fully out
            val suggestionsAlpha = easeProgress(progress, threshold = 0.95f)
            val translationYSuggestions = 1f - suggestionsAlpha
            val suggestionsVisible = suggestionsAlpha <= 0.01f

            binding.suggestionsRecyclerView.isInvisible = suggestionsVisible
            // The negative sign moves the suggestions upward. At progress 0 they sit a full root
            // height above their place; at progress 1 they are at rest.
            binding.suggestionsRecyclerView.translationY = -(translationYSuggestions * rootHeight)
        }

        /**
         * Slides the search card, hits and suggestions out sideways while the header fades and slides in.
         */
        fun applyTransition(binding: FragmentSearchBinding, progress: Float) {
            // With threshold 0.8, the card's value is (0.8 - progress) / 0.8, so the card fades
            // out over progress 0 to 0.8 and is 0 beyond that.
            val dynamicProgressCards = easeProgress(1f - progress, threshold = 0.8f)
            val translationXCards = 1f - dynamicProgressCards

            binding.searchCardView.alpha = dynamicProgressCards
            // The card value exceeds 0.75 only while progress is below 0.2, so the input and the
            // button accept use only before the header begins to appear.
            binding.searchInput.isEnabled = dynamicProgressCards > 0.75f
            binding.searchButton.isEnabled = dynamicProgressCards > 0.75f

            // This is true from progress of about 0.792 onward. The hits, the suggestions and the
            // card are then hidden together.
            val hitsViewVisible = dynamicProgressCards <= 0.01f

            binding.hitsView.isInvisible = hitsViewVisible
            binding.hitsView.translationX = -translationXCards * binding.root.width

            binding.suggestionsRecyclerView.isInvisible = hitsViewVisible
            binding.suggestionsRecyclerView.translationX = -translationXCards * binding.root.width

            binding.searchCardView.isInvisible = hitsViewVisible

            // The header's value is (progress - 0.2) / 0.8, so it stays hidden up to progress 0.2
            // and is fully shown at 1.
            val dynamicProgress = easeProgress(progress, threshold = 0.8f)
            val translationX = 1f - dynamicProgress
            binding.headerLayout.alpha = dynamicProgress

            // At progress 0 the search frame sits one of its own widths to the left, and the hits
            // grid sits 1.5 suggestions-list widths to the right; both reach 0 at progress 1.
            binding.searchFrame.translationX = -translationX * binding.searchFrame.width
            binding.hitsRecyclerView.translationX = translationX * binding.suggestionsRecyclerView.width * 1.5f
            binding.headerLayout.isInvisible = dynamicProgress <= 0.01f
        }

        /**
         * Runs the search stored in the button's tag, then launches the optional screen action once loaded.
         */
        fun search(binding: FragmentSearchBinding, fragment: SearchFragment, analyticsData: AnalyticsData) {
            // Nothing happens, not even the action lookup, unless the button's tag holds a
            // no-argument function.
            val pendingSearch = binding.searchButton.tag as? Function0<*> ?: return
            pendingSearch()
            val actionFactory = fragment.di.direct.instanceOrNull<ScreenActionFactory>()
            saveClass(ScreenActionFactory::class.java)
            if (actionFactory != null) {
                // The action factory's flow is launched in GlobalScope, so it is not tied to the
                // fragment's lifecycle once runAfterLoad runs the block.
                fragment.runAfterLoad {
                    val screenScope = fragment.analyticsData()
                    actionFactory(screenScope, analyticsData).asFlow().launchIn(GlobalScope)
                }
            }
        }
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding
        get() = FragmentSearchBinding::inflate

    override fun FragmentSearchBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val binding = this
        // imm may be null; SearchEditorActionListener then skips hiding the keyboard but still
        // searches.
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(3, binding, this@SearchFragment))
        val searchLayoutManager = FlexboxLayoutManager(context)
        val suggestionsAdapter = SearchSuggestionsAdapter(
            requireContext(),
            SuggestionClickHandler(searchViewModel)
        )

        binding.suggestionsRecyclerView.apply {
            adapter = suggestionsAdapter
            layoutManager = searchLayoutManager
        }

        // The grid starts with the resource's column count. ColumnCountProvider reads spanCount on
        // each call, so the adapter sees the layout manager's current value.
        val columns = resources.getInteger(R.integer.grid_columns)
        val layoutManager = GridLayoutManager(context, columns)
        val adapter = ReleaseGridAdapter(
            requireContext(),
            di,
            ColumnCountProvider(layoutManager),
            SearchFragmentItemClick(this@SearchFragment, 7)
        )

        binding.hitsRecyclerView.apply {
            setAdapter(adapter)
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            disableChangeAnimations()
            // The first listener reports the first visible release and its offset to the view
            // model; the second hands scroll state to ScrollStateListener.
            addOnScrollListener(ScrollOffsetListener(layoutManager, adapter, this@SearchFragment))
            addOnScrollListener(ScrollStateListener(this@SearchFragment))
        }

        // The button and the keyboard action share one AnalyticsData instance, which both pass on
        // to the screen action factory.
        val analyticsData = AnalyticsData()
        binding.searchButton.setOnClickListener(SearchStateClickListener(
            binding,
            this@SearchFragment,
            analyticsData
        ))
        binding.linkSlider.setOnClickListener(ClickRouter(this@SearchFragment, 1))
        binding.searchInput.setOnFocusChangeListener(SearchFocusListener(this@SearchFragment))
        binding.searchInput.setOnEditorActionListener(SearchEditorActionListener(
            imm, binding, this@SearchFragment,
            analyticsData
        ))
        binding.hitsView.onClickListener = DispatchingFunction(this@SearchFragment, 6)
        bindFailureHelperDefault(
            lifecycleOwner,
            this@SearchFragment.direct,
            binding.failureStub,
            searchViewModel.failureFlow
        )
        collectWithLifecycle(lifecycleOwner, searchViewModel.navigationFlow, Lifecycle.State.STARTED, this@SearchFragment::send)
        collectWithLifecycle(lifecycleOwner, searchViewModel.infoFlow, Lifecycle.State.STARTED, BindingLambda(binding, 8))
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.resultsFlow,
            Lifecycle.State.STARTED,
            MultiActionFunction(adapter, this@SearchFragment, layoutManager, 2)::invoke
        )
        collectWithLifecycle(lifecycleOwner, searchViewModel.playFlow, Lifecycle.State.STARTED, SearchStateBinder(binding, 1))
        // This name is fully qualified, so it is the app.bookmark.sync class and not the
        // SwitchLambda declared at the end of this file.
        collectWithLifecycle(lifecycleOwner, searchViewModel.screenFlow, Lifecycle.State.STARTED, app.bookmark.sync.SwitchLambda(binding, 8)::invoke)

        // Without a saved Bundle, or without the key, the progress starts at 0.
        inputTransitionProgress = savedInstanceState
            ?.getFloat("input_transition_progress")
            ?: 0f
        applyInputTransition(binding, inputTransitionProgress)

        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.searchFlow,
            Lifecycle.State.STARTED,
            SuggestionsLambda(binding, suggestionsAdapter, this@SearchFragment, 1)
        )
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.queryFlow,
            Lifecycle.State.STARTED,
            LambdaDispatcher(2, this@SearchFragment, binding)::invoke
        )
        // The search screen counts as loaded once its screen model is in (its insets are the first of it applied).
        collectWithLifecycle(lifecycleOwner, searchViewModel.queryFlow, Lifecycle.State.STARTED) { markAsLoaded() }
        // Each loading value becomes the results adapter's inset ratio. AdapterProgressReference
        // skips values equal to the current one.
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.loadingFlow,
            Lifecycle.State.STARTED,
            FloatCollector(AdapterProgressReference(adapter))
        )
        collectWithLifecycle(lifecycleOwner, searchViewModel.inputFlow, Lifecycle.State.STARTED, SearchStateBinder(binding, 0))
        // enabledFlow is collected twice. Here it sets the slider's checked state, and further
        // down it writes the isBookmarkModeEnabled variable.
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.enabledFlow,
            Lifecycle.State.STARTED,
            BooleanCollector(BooleanSetReference(binding.linkSlider))
        )
        // Each Link? value from errorFlow is passed to the music player through
        // MusicPlayerApi.play.
        collectWithLifecycle(lifecycleOwner, searchViewModel.errorFlow, Lifecycle.State.STARTED, PlayLinkReference(musicPlayer))
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.releasesFlow,
            Lifecycle.State.STARTED,
            ButtonOrHideReference(
                binding.linkSlider
            )
        )
        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.titleFlow,
            Lifecycle.State.STARTED,
            LinkTextSetTextReference(binding.searchTitle)
        )
        // Edits in the search field reach the view model through setQuery.
        bindTextInput(
            lifecycleOwner,
            searchViewModel.viewModelState,
            binding.searchInput,
            SetValueReference(searchViewModel)
        )
        bindScrollToTop(this@SearchFragment, binding.hitsRecyclerView, ScrollToPositionReference(searchViewModel))
        bindNavigationButtons(
            searchViewModel.eventBus,
            binding.navBtnView,
            emptyFlow(),
            true
        )

        transitionProgress = savedInstanceState?.getFloat("transition_progress") ?: 0f
        // This runs after applyInputTransition, and both write the visibility of the hits and
        // suggestions views, so the visibility set by this call is what holds after onCreate.
        applyTransition(binding, transitionProgress)

        collectWithLifecycle(
            lifecycleOwner,
            searchViewModel.transitionFlow,
            Lifecycle.State.STARTED,
            ScreenStateCallback(3, this@SearchFragment, binding)
        )

        // This is the screen's isBookmarkModeEnabled variable from the local VariableScope
        // binding. It is written by the SwitchLambda collector below.
        val bm_index = variableScope.get("isBookmarkModeEnabled")

        collectWithLifecycle(
            lifecycleOwner, searchViewModel.enabledFlow, Lifecycle.State.STARTED, SwitchLambda(bm_index)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys must match the ones onCreate reads back.
        outState.putFloat("transition_progress", transitionProgress)
        outState.putFloat("input_transition_progress", inputTransitionProgress)
    }
}

/** The results grid's column count, read from its layout manager at each call. */
internal class ColumnCountProvider(private val layoutManager: GridLayoutManager) : () -> Int {
    override fun invoke(): Int = layoutManager.spanCount
}

/** The search button: runs the pending search (SearchFragment.search). */
internal class SearchStateClickListener(
    private val binding: FragmentSearchBinding,
    private val fragment: SearchFragment,
    private val analyticsData: AnalyticsData,
) : View.OnClickListener {
    /**
     * The clicked view is ignored; the fields captured at construction decide the search.
     */
    override fun onClick(v: View?) {
        SearchFragment.search(binding, fragment, analyticsData)
    }
}

/**
 * The keyboard's search action: hides the keyboard and runs the pending search. Other actions are
 * left to the field.
 */
internal class SearchEditorActionListener(
    private val imm: InputMethodManager?,
    private val binding: FragmentSearchBinding,
    private val fragment: SearchFragment,
    private val analyticsData: AnalyticsData,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        // The keyboard is hidden before the search runs. With a null imm only the hiding is
        // skipped.
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
        SearchFragment.search(binding, fragment, analyticsData)
        return true
    }
}

/** Hands each value on to [reference]. */
internal class BooleanCollector(private val reference: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = reference(value)
}

/** The bookmark-mode slider's checked state. */
internal class BooleanSetReference(private val view: LinkSliderButtonView) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // This sets the slider's checked state only; it registers no listener.
        view.checked = value
    }
}

/** The screen's music: plays the link (null stops it). */
internal class PlayLinkReference(private val musicPlayer: MusicPlayerApi) : (Link?) -> Unit {
    override fun invoke(link: Link?) {
        // A null link is passed through unchanged to the player.
        musicPlayer.play(link)
    }
}

/** The query typed into the search field. */
internal class SetValueReference(private val viewModel: SearchViewModel) : (String) -> Unit {
    /**
     * The query is forwarded unchanged, including an empty string.
     */
    override fun invoke(query: String) = viewModel.setQuery(query)
}

/** A suggestion tapped. */
internal class SuggestionClickHandler(private val viewModel: SearchViewModel) : (SearchSuggestion) -> Unit {
    override fun invoke(suggestion: SearchSuggestion) = viewModel.onSuggestionClick(suggestion)
}

/**
 * Remembers the results grid's first visible release and how far its top is scrolled past the grid's top,
 * for the saved state.
 */
internal class ScrollOffsetListener(
    private val layoutManager: GridLayoutManager,
    private val adapter: ReleaseGridAdapter,
    private val fragment: SearchFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // findFirstVisibleItemPosition returns -1 when nothing is laid out. The guard also covers
        // a position beyond the adapter's current items, so nothing is reported in either case.
        val position = layoutManager.findFirstVisibleItemPosition()
        val items = adapter.dataHolder.getItems()
        if (position < 0 || position >= items.size) return
        // The offset is measured from the grid's padded top. For example, top 40 with paddingTop
        // 16 gives 24, while a row scrolled partly above the padding gives a negative offset. A
        // position without a view gives 0.
        val offset = layoutManager.findViewByPosition(position)?.let { it.top - recyclerView.paddingTop } ?: 0
        // The release's id is remembered rather than its position, together with the pixel offset.
        fragment.searchViewModel.rememberScrollPosition(items[position].id, offset)
    }
}

/** The search field focused: back from the results to the search field and its suggestions. */
internal class SearchFocusListener(private val fragment: SearchFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus closes the results; losing focus does nothing.
        if (hasFocus) fragment.searchViewModel.closeResults()
    }
}

/** Hands each value on to [reference]. */
internal class FloatCollector(private val reference: (Float) -> Unit) : (Float) -> Unit {
    override fun invoke(value: Float) = reference(value)
}

/** The results grid's item spacing (its items' inset ratio), applied to the items bound from then on. */
internal class AdapterProgressReference(private val adapter: ReleaseGridAdapter) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Skipping equal values avoids rebinding the whole grid when the same ratio arrives again.
        if (adapter.insetRatio == value) return
        adapter.insetRatio = value
        // Every current item is marked changed, so items already on screen rebind with the new
        // ratio as well as those bound later.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}

/** The bookmark-mode button on the slider, or the slider hidden when there is none. */
internal class ButtonOrHideReference(private val view: LinkSliderButtonView) : (Button?) -> Unit {
    override fun invoke(button: Button?) = view.setButtonOrHide(button)
}

/** The results' title. */
internal class LinkTextSetTextReference(private val view: LinkTextView) : (String) -> Unit {
    override fun invoke(text: String) {
        view.text = text
    }
}

/** The results grid's remembered position (SearchViewModel.rememberScrollPosition). */
internal class ScrollToPositionReference(private val viewModel: SearchViewModel) : (String, Int) -> Unit {
    override fun invoke(firstVisibleReleaseId: String, offset: Int) =
        viewModel.rememberScrollPosition(firstVisibleReleaseId, offset)
}

/** Bookmark mode into the screen's isBookmarkModeEnabled variable. */
internal class SwitchLambda(private val variable: MutableVariable<Any>) : (Boolean) -> Unit {
    /**
     * The Boolean is stored as Any, since the variable is typed MutableVariable<Any>.
     */
    override fun invoke(enabled: Boolean) = variable.setValue(enabled)
}
