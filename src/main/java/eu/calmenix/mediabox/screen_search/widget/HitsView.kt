/*
 * Positions release cards on an anchor layout from a list of anchor/release pairs. setReleases
 * first grows or shrinks the child list to the list size, then binds each child by index: its
 * state through a setter stored in its tag, its rotation through an observed animation value, and
 * its bounds through the anchor layout params. A click passes the card's current state to whatever
 * onClickListener holds at that moment.
 */
package eu.calmenix.mediabox.screen_search.widget

import android.content.Context
import android.util.AttributeSet
import app.animation2.Animation
import app.animation2.observedValue
import arrow.optics.Lens
import databinding.ReleaseAnchorBinding
import app.di5.layoutInflater
import app.background.Rectangle
import app.media.ReleaseUiModel
import app.model.Bounds
import app.model.Anchor
import presentation.widget.ReleaseView
import presentation.widget.layout.AnchorLayout

class HitsView(
    context: Context, s: AttributeSet?,
) : AnchorLayout(context, s, 0) {

    /**
     * Reads onClickListener on every call, so a listener set after the cards were inflated still
     * gets clicks.
     */
    private val releaseClickCallback: (ReleaseUiModel) -> Unit = {
        onClickListener?.invoke(it)
    }
    var onClickListener: ((ReleaseUiModel) -> Unit)? = null

    fun setReleases(releases: List<Pair<Anchor, ReleaseUiModel>>) {
        val count = releases.size
        // Add or remove views if needed
        val diff = count - childCount
        // With 5 releases and 3 children diff is 2 and two cards are inflated; with diff -3 this
        // loop does nothing and the next one removes the last three children.
        for (i in 0 until diff) {
            val v = ReleaseAnchorBinding.inflate(
                layoutInflater,
                this,
                false
            ).apply {
                val callback = releaseClickCallback
                releaseView.setOnClickListener { view ->
                    (view as ReleaseView).state?.let(callback)
                }
                root.tag = releaseView::setState
            }.root
            addView(v)
        }
        for (i in diff until 0) {
            removeViewAt(childCount - 1)
        }
        // Update views
        for (i in 0 until count) {
            val v = getChildAt(i)
            val (hit, release) = releases[i]
            (v.tag as (ReleaseUiModel) -> Unit)(release)
            // Each child keeps its own rotation source under the tag (one source per view, however
            // often this runs).
            var rotation by observedValue(v, 2131428449, Animation.rotation)
            rotation = hit.rotation
            (v.layoutParams as AnchorLayout.LayoutParams).apply {
                if (bounds.rect != hit.rectangle) {
                    bounds = Lens(
                        get = { bounds: Bounds -> bounds.rect },
                        set = { bounds: Bounds, value: Rectangle -> bounds.copy(rect = value) },
                    ).set(bounds, hit.rectangle)
                    requestLayout()
                }
            }
        }
    }
}
