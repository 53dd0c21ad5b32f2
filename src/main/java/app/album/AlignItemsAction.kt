/*
 * Scrolls the foreground pager so the item at a given index is centered along the layout axis,
 * scrolls the background pager to that item's background index with its own centering offset, and
 * highlights that background item. Invoking marks the shared flag true, then aligns at once if the
 * foreground pager's layout is settled, or otherwise waits for one layout pass through a listener.
 * Both paths clear state.isAligned before aligning. Sizes are measured from the first child of
 * each pager only, and that size is used as if every item matched it.
 */
package app.album

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import app.album2.AlbumScreenState
import app.album.flow.Highlighter
import app.databinding.AlbumBinding
import presentation.feature.album.background.BackgroundLayoutManager
import kotlin.jvm.internal.Ref

/**
 * Action that centers the foreground and background items at the given
 * foreground index and highlights the matching background item, waiting for
 * the foreground pager's layout first if needed.
 */
class AlignItemsAction(
    private val laidOutFlag: Ref.BooleanRef,
    private val binding: AlbumBinding,
    private val state: HorizontalAlignment,
    private val foregroundLayoutManager: LinearLayoutManager,
    private val album: AlbumScreenState,
    private val backgroundLayoutManager: BackgroundLayoutManager,
    private val highlighter: Highlighter,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Set before any layout wait, so alignAlbum ignores the album's scroll intent on later
        // runs even while this alignment is still pending.
        laidOutFlag.element = true

        val foregroundPager = binding.foregroundPager
        // A laid-out pager with no pending layout request already has measured children, so
        // alignment can run now.
        if (foregroundPager.isLaidOut && !foregroundPager.isLayoutRequested) {
            state.isAligned = false
            alignIfReady(index)
        } else {
            foregroundPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removed on its first callback, so each invoke aligns at most once.
                    view.removeOnLayoutChangeListener(this)
                    state.isAligned = false
                    alignIfReady(index)
                }
            })
        }
    }

    private fun alignIfReady(index: Int) {
        // With either pager empty there is no child to measure, so alignment does nothing, and a
        // deferred call is not retried.
        if (binding.foregroundPager.childCount == 0) return
        if (binding.backgroundPager.childCount == 0) return

        // Any orientation other than horizontal is treated as vertical.
        val isVertical = foregroundLayoutManager.orientation != LinearLayout.HORIZONTAL
        // Centers one item: a pager 1080 wide with a child 900 wide and margins of 20 and 20 gives
        // (1080 - 940) / 2 = 70.
        val paddingOffset = if (isVertical) {
            (binding.foregroundPager.height - coveredSpace(binding.foregroundPager[0], isVertical)) / 2
        } else {
            (binding.foregroundPager.width - coveredSpace(binding.foregroundPager[0], isVertical)) / 2
        }

        val backgroundIndex = album.foregrounds[index].backgroundIndex
        // The background offset is also centered against the foreground pager's size, but measured
        // from the background pager's first child.
        val paddingOffset2 = if (isVertical) {
            (binding.foregroundPager.height - coveredSpace(binding.backgroundPager[0], isVertical)) / 2
        } else {
            (binding.foregroundPager.width - coveredSpace(binding.backgroundPager[0], isVertical)) / 2
        }

        foregroundLayoutManager.scrollToPositionWithOffset(index, paddingOffset)
        backgroundLayoutManager.scrollToPositionWithOffset(backgroundIndex, paddingOffset2)
        highlighter.highlight(backgroundIndex)
    }

    private fun coveredSpace(view: View, isVertical: Boolean): Int {
        // Layout params without margins count as zero margin.
        val margins = view.layoutParams as? ViewGroup.MarginLayoutParams
        return if (isVertical) {
            view.height + (margins?.topMargin ?: 0) + (margins?.bottomMargin ?: 0)
        } else {
            view.width + (margins?.marginStart ?: 0) + (margins?.marginEnd ?: 0)
        }
    }
}
