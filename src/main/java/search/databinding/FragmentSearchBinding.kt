package search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.screen_search.widget.HitsView
import presentation.widget.LinkEditText
import presentation.widget.LinkImageButtonView
import presentation.widget.LinkSliderButtonView
import presentation.widget.LinkTextView
import search.R
import visual.view.VisualView

/** The views of res/layout/fragment_search.xml that the search screen binds. */
class FragmentSearchBinding(
    private val rootView: FrameLayout,
    val visualView: VisualView,
    val hitsView: HitsView,
    val hitsRecyclerView: RecyclerView,
    val headerLayout: LinearLayout,
    val navBtnView: LinkImageButtonView,
    val searchTitle: LinkTextView,
    val linkSlider: LinkSliderButtonView,
    val searchFrame: FrameLayout,
    val searchCardView: CardView,
    val searchInput: LinkEditText,
    val searchButton: LinkImageButtonView,
    val suggestionsRecyclerView: RecyclerView,
    val failureStub: ViewStub,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding =
            bind(inflater.inflate(R.layout.fragment_search, parent, attachToParent))

        fun bind(view: View): FragmentSearchBinding = FragmentSearchBinding(
            view as FrameLayout,
            view.findViewById<VisualView>(R.id.visual_view),
            view.findViewById<HitsView>(R.id.hits_view),
            view.findViewById<RecyclerView>(R.id.hits_recycler_view),
            view.findViewById<LinearLayout>(R.id.header_layout),
            view.findViewById<LinkImageButtonView>(R.id.nav_btn_view),
            view.findViewById<LinkTextView>(R.id.search_title),
            view.findViewById<LinkSliderButtonView>(R.id.link_slider),
            view.findViewById<FrameLayout>(R.id.search_frame),
            view.findViewById<CardView>(R.id.search_card_view),
            view.findViewById<LinkEditText>(R.id.search_input),
            view.findViewById<LinkImageButtonView>(R.id.search_button),
            view.findViewById<RecyclerView>(R.id.suggestions_recycler_view),
            view.findViewById<ViewStub>(R.id.failure_stub),
        )
    }
}
