/*
 * Keeps typed references to the player layout's root and its eight child views, found once when
 * the tree is bound; inflate creates the tree from fragment_player and passes it to bind, so both
 * entry points do the same lookups.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.transition.TransitionView

/** The views of res/layout/fragment_player.xml that the player screen (player.PlayerFragment) binds. */
class PlayerBinding(
    private val rootView: ConstraintLayout,
    val playerLayout: FrameLayout,
    val navBtnViewTop: FrameLayout,
    val babyModeContainerTop: FrameLayout,
    val navBtnViewEnd: FrameLayout,
    val playerButtonStart: FrameLayout,
    val playerButtonEnd: FrameLayout,
    val playerButtonBottom: FrameLayout,
    val transition: TransitionView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflating with attach false and then calling addView gives the same tree whether or not
         * a parent is attached; a null parent leaves the view detached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlayerBinding =
            bind(inflater.inflate(R.layout.fragment_player, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Seven of the arguments are FrameLayouts, so a swapped line still compiles but binds the
         * wrong view; a missing id or a mismatched view type throws at the cast.
         */
        fun bind(view: View): PlayerBinding = PlayerBinding(
            view as ConstraintLayout,
            view.findViewById<View>(R.id.player_layout) as FrameLayout,
            view.findViewById<View>(R.id.nav_btn_view_top) as FrameLayout,
            view.findViewById<View>(R.id.baby_mode_container_top) as FrameLayout,
            view.findViewById<View>(R.id.nav_btn_view_end) as FrameLayout,
            view.findViewById<View>(R.id.player_button_start) as FrameLayout,
            view.findViewById<View>(R.id.player_button_end) as FrameLayout,
            view.findViewById<View>(R.id.player_button_bottom) as FrameLayout,
            view.findViewById<View>(R.id.transition) as TransitionView,
        )
    }
}
