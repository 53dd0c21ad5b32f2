/*
 * One handler type with two behaviours, chosen by poll, with its four untyped fields cast to
 * different types in each case. With poll 0 it binds a Release into a LinkSwitchBinding and hands
 * the release's parts to three handlers. Any other poll stores the incoming value in an animation
 * value holder, combines all holders' values and applies the result to the host's view.
 */
package app.anchor

import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.album2.ItemDrawable
import app.album2.Release
import app.animation2.Animation
import app.animation2.AnimationHost
import app.databinding.LinkSwitchBinding
import presentation.widget.ReleaseView

class ReleaseDrawableHandler(
    private val item: Any,
    private val with: Function<*>,
    private val reduce: Any,
    private val `for`: Any,
    private val poll: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // If the fields do not match the types the chosen branch expects, the casts throw
        // ClassCastException.
        when (poll) {
            0 -> {
                val binding = item as LinkSwitchBinding
                val frameHandler = with as (Any) -> Unit
                val drawableHandler = reduce as (Release) -> Unit
                val releaseHandler = `for` as (Any?) -> Unit
                val release = (p1 as ItemDrawable) as Release
                val id = release.id
                (binding.container as ConstraintLayout).setTag(R.id.referenceId, id)
                (binding.releaseView as ReleaseView).setTag(R.id.referenceId, id)
                // A null frame skips frameHandler, but drawableHandler and releaseHandler still
                // run.
                release.frame?.let { frameHandler(it) }
                drawableHandler(release)
                releaseHandler(release.release)
            }
            else -> {
                val holder = item as AnimationHost.ValueHolder
                val animation = with as Animation
                val values = reduce as List<AnimationHost.ValueHolder>
                val host = `for` as AnimationHost
                // The value is stored before folding, so the new value is included if this holder
                // is in values. The fold starts from animation.empty(), so an empty list applies
                // that empty value.
                holder.value = p1
                /* combine the values of all holders and apply them to the view */
                val combined =
                    values.fold(animation.empty()) { acc, element ->
                        animation.combine(acc, element.value)
                    }
                animation(host.view, combined)
            }
        }
    }

}
