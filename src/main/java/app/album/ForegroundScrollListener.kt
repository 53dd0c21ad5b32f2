/*
 * Keeps a background RecyclerView aligned with a foreground one and reports scroll progress. On
 * each foreground scroll it measures one item of each list, derives the current page from the
 * scroll offset, then scrolls the background to that page's backgroundIndex with a pixel offset.
 * It then passes the nearest page and the fractional foreground and background positions to the
 * callback. Both lists must use LinearLayoutManager with the same orientation, and
 * scrollSuppressed pauses the whole sync.
 */
package app.album

import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.album.page.AlbumForegroundPage
import foreground.ForegroundAdapter
import presentation.feature.album.foreground.ForegroundRecyclerView
import kotlin.math.roundToInt

class ForegroundScrollListener(
    foregroundRecyclerView: ForegroundRecyclerView,
    val backgroundRecyclerView: RecyclerView,
    val pageController: ForegroundAdapter,
    onPageChanged: ScrollSceneHandler
) : RecyclerView.OnScrollListener() {

    val foregroundRecyclerView: RecyclerView = foregroundRecyclerView

    val onPageChanged: (Int, AlbumForegroundPage, Float, Float) -> Unit = onPageChanged

    /**
     * While true, onScrolled returns before touching the background; SceneHandler sets it when a
     * new scene arrives.
     */
    var scrollSuppressed = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only the foreground list is accepted here; any other RecyclerView throws
        // IllegalArgumentException.
        require(recyclerView === foregroundRecyclerView)

        val foregroundLm = foregroundRecyclerView.layoutManager
        val backgroundLm = backgroundRecyclerView.layoutManager
        // Either check throws IllegalStateException, because the offset math below relies on
        // linear, single-axis item placement.
        check(foregroundLm is LinearLayoutManager)
        check(backgroundLm is LinearLayoutManager)

        val orientation = backgroundLm.orientation
        check(orientation == foregroundLm.orientation)

        val pages = pageController.currentList

        // With no pages or no laid-out children there is no item to measure, so nothing is synced.
        if (pages.isEmpty() || foregroundRecyclerView.childCount == 0 || backgroundRecyclerView.childCount == 0) return
        if (scrollSuppressed) return

        val extent = if (orientation == RecyclerView.HORIZONTAL) foregroundRecyclerView.width else foregroundRecyclerView.height

        // Item size is the first child plus its margins along the scroll axis, and the math below
        // treats every item as this size.
        val foregroundItemSize = foregroundRecyclerView[0].let { view ->
            val width = view.width + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
            val height = view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            if (orientation == RecyclerView.HORIZONTAL) width else height
        }

        if (foregroundItemSize == 0) return

        // Centering gap on each side; for example extent 1080 and item 900 give 90.
        val foregroundPadding = (extent - foregroundItemSize) / 2f

        val backgroundItemSize = backgroundRecyclerView[0].let { view ->
            val width = view.width + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
            val height = view.height + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            if (orientation == RecyclerView.HORIZONTAL) width else height
        }

        if (backgroundItemSize == 0) return

        val backgroundPadding = (extent - backgroundItemSize) / 2f

        val horizontalOffset = foregroundRecyclerView.computeHorizontalScrollOffset()
        val verticalOffset = foregroundRecyclerView.computeVerticalScrollOffset()

        val scrollOffset = if (orientation == RecyclerView.HORIZONTAL) horizontalOffset else verticalOffset

        // For example an offset of 2000 with item size 900 gives index 2 by integer division,
        // clamped to the page list.
        val index = (scrollOffset / foregroundItemSize).coerceAtLeast(0).coerceAtMost(pages.lastIndex)

        val backgroundIndex = pages[index].backgroundIndex

        val itemSize = foregroundItemSize.toFloat()
        // Rescales the remainder into background pixels: (2000 - 1800) * 600 / 900 gives 133.3
        // when the background item is 600.
        val offsetInItem = (scrollOffset - index * foregroundItemSize) * backgroundItemSize / itemSize
        val page = pages[index]

        // The background stays put while the neighbouring page shares its background
        val backgroundOffset = if (offsetInItem + backgroundPadding > 0f) {
            // Past the centre, the next page decides: if it is missing or uses another background,
            // the background follows the scroll by -offsetInItem.
            val next = pageController.currentList.getOrNull(index + 1)
            if (next == null) -offsetInItem
            else if (next.backgroundIndex != page.backgroundIndex) -offsetInItem
            else backgroundPadding
        } else {
            // Before the centre, the previous page decides in the same way.
            val previous = pageController.currentList.getOrNull(index - 1)
            if (previous == null) -offsetInItem
            else if (previous.backgroundIndex != page.backgroundIndex) -offsetInItem
            else backgroundPadding
        }

        // Repositions the background on every scroll event rather than animating it.
        backgroundLm.scrollToPositionWithOffset(backgroundIndex, backgroundOffset.roundToInt())

        // Fractional background position; for example offset -133.3, padding 0, size 600 and index
        // 4 give about 4.22.
        val backgroundPosition = (-backgroundOffset + backgroundPadding) / backgroundItemSize + backgroundIndex

        // Page under the viewport centre; for example (2000 + 90) / 900 gives 2.32, which rounds
        // to nearest index 2.
        val foregroundPosition = (scrollOffset + foregroundPadding) / itemSize
        val nearestIndex = foregroundPosition.roundToInt().coerceAtLeast(0).coerceAtMost(pages.lastIndex)

        onPageChanged.invoke(nearestIndex, pages[nearestIndex], foregroundPosition, backgroundPosition)
    }
}
