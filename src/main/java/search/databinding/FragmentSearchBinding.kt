/*
 * Builds the search screen's binding from an inflated view: each field is found by its id under
 * the root, so a missing view fails at bind time rather than when a field is first used. The
 * screen can either inflate the layout through inflate or bind a view it already has. Both paths
 * end in bind, which hands the views to the constructor in the same order as its parameters.
 */
package search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.screen_search.widget.HitsView
import presentation.widget.LinkEditText
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkSliderButtonView
import presentation.widget.NavigationButtonSimpleLayout
import presentation.widget.LinkTextView
import presentation.widget.visual.VisualWidget
import search.R

/** The views of res/layout/fragment_search.xml that the search screen binds, as Android's view binding would generate it. */
class FragmentSearchBinding(
    private val rootView: ConstraintLayout,
    val visualView: VisualWidget,
    val hitsView: HitsView,
    val hitsRecyclerView: RecyclerView,
    val headerLayout: LinearLayout,
    val navBtnView: NavigationButtonSimpleLayout,
    val searchTitle: LinkTextView,
    val linkSlider: LinkSliderButtonView,
    val searchFrame: FrameLayout,
    val searchCardView: CardView,
    val searchInput: LinkEditText,
    val searchButton: LinkImageButtonView,
    val suggestionsRecyclerView: RecyclerView,
    val failureStub: ViewStub,
    /** The spaces that take the screen's insets (app.model.LambdaDispatcher kind 2). */
    val bookmarkBtnTop: Space,
    val titleTextViewTop: Space,
    val navBtnViewTop: Space,
    val searchCardViewStart: Space,
    val navBtnViewEnd: Space,
) : ViewBinding {
    /**
     * Narrows the return type to ConstraintLayout, so callers can use the root as that type
     * without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The layout is inflated with attachToRoot false, so parent only supplies the root's
         * layout parameters. The view is added to parent afterwards, and only when attachToParent
         * is true and parent is non-null; with a null parent it is returned detached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding =
            bind(inflater.inflate(R.layout.fragment_search, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root cast throws ClassCastException if the view is not a ConstraintLayout. Each
         * requireViewById throws IllegalArgumentException when its id is absent, so bind either
         * returns a binding with every view set or fails.
         */
        fun bind(view: View): FragmentSearchBinding = FragmentSearchBinding(
            view as ConstraintLayout,
            ViewCompat.requireViewById<VisualWidget>(view, R.id.visual_view),
            ViewCompat.requireViewById<HitsView>(view, R.id.hits_view),
            ViewCompat.requireViewById<RecyclerView>(view, R.id.hits_recycler_view),
            ViewCompat.requireViewById<LinearLayout>(view, R.id.header_layout),
            ViewCompat.requireViewById<NavigationButtonSimpleLayout>(view, R.id.nav_btn_view),
            ViewCompat.requireViewById<LinkTextView>(view, R.id.search_title),
            ViewCompat.requireViewById<LinkSliderButtonView>(view, R.id.link_slider),
            ViewCompat.requireViewById<FrameLayout>(view, R.id.search_frame),
            ViewCompat.requireViewById<CardView>(view, R.id.search_card_view),
            ViewCompat.requireViewById<LinkEditText>(view, R.id.search_input),
            ViewCompat.requireViewById<LinkImageButtonView>(view, R.id.search_button),
            ViewCompat.requireViewById<RecyclerView>(view, R.id.suggestions_recycler_view),
            ViewCompat.requireViewById<ViewStub>(view, R.id.failure_stub),
            ViewCompat.requireViewById<Space>(view, R.id.bookmark_btn_top),
            ViewCompat.requireViewById<Space>(view, R.id.title_text_view_top),
            ViewCompat.requireViewById<Space>(view, R.id.nav_btn_view_top),
            ViewCompat.requireViewById<Space>(view, R.id.search_card_view_start),
            ViewCompat.requireViewById<Space>(view, R.id.nav_btn_view_end),
        )
    }
}
