/*
 * Applies a player screen's layout parameters to the player views. The button arrangement picks a
 * value set on the player layout's constraint params, and the screen insets become margins on the
 * edge views through ImageLayoutConfig. The top inset drives both top views and the end inset
 * drives both end views, while bottom and start each drive one view. Each call also registers a
 * HorizontalAlignment listener on the root view, built with the three offsets fixed at
 * construction.
 */
package player

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.databinding.PlayerBinding
import app.imagelayout.ImageLayoutConfig
import app.imagelayout.applyTo
import model.Orientation
import player.screen.PlayerScreen

internal class ConstraintLayoutUpdater(
    private val binding: PlayerBinding,
    private val fragment: PlayerFragment,
    private val topOffset: Float,
    private val middleOffset: Float,
    private val bottomOffset: Float,
) : (PlayerScreen.LayoutParams) -> Unit {
    override fun invoke(layout: PlayerScreen.LayoutParams) {
        val rootLayoutParams = binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams
        // Only the two arrangements are handled, and the player layout's params object is changed
        // in place here.
        when (layout.playerButtonArrangement) {
            PlayerButtonArrangement.PUSHED_AT_END -> {
                rootLayoutParams.J = 1
            }

            PlayerButtonArrangement.GROUPED_AT_CENTER -> {
                rootLayoutParams.J = 2
            }
        }
        // Update navBtnViewTop
        val context = fragment.requireContext()
        val insets = layout.screenInsets
        // Uses vertical orientation with percent margins, and the same config goes to
        // navBtnViewTop and babyModeContainerTop, so both sit at the same top inset.
        val topLayout = ImageLayoutConfig(
            context = context,
            orientation = Orientation.VERTICAL,
            applicator = insets.top,
            usePercentMargins = true
        )
        // updateLayoutParams writes the changed params back to the view, so the new margins take
        // effect on the next layout pass.
        binding.navBtnViewTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topLayout.applyTo(this)
        }

        // Update babyModeContainerTop
        binding.babyModeContainerTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topLayout.applyTo(this)
        }

        // Update playerButtonBottom
        val bottomLayout = ImageLayoutConfig(
            context = fragment.requireContext(),
            orientation = Orientation.VERTICAL,
            applicator = insets.bottom,
            usePercentMargins = true
        )
        binding.playerButtonBottom.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomLayout.applyTo(this)
        }

        // Update playerButtonStart
        val startLayout = ImageLayoutConfig(
            context = fragment.requireContext(),
            orientation = Orientation.HORIZONTAL,
            applicator = insets.start,
            usePercentMargins = true
        )
        binding.playerButtonStart.updateLayoutParams<ConstraintLayout.LayoutParams> {
            startLayout.applyTo(this)
        }

        // Update playerButtonEnd
        val endLayout = ImageLayoutConfig(
            context = fragment.requireContext(),
            orientation = Orientation.HORIZONTAL,
            applicator = insets.end,
            usePercentMargins = true
        )
        binding.playerButtonEnd.updateLayoutParams<ConstraintLayout.LayoutParams> {
            endLayout.applyTo(this)
        }

        // Update navBtnViewEnd
        binding.navBtnViewEnd.updateLayoutParams<ConstraintLayout.LayoutParams> {
            endLayout.applyTo(this)
        }

        // The listener runs on later layout changes of the root, using the offsets given to this
        // updater rather than the current screen insets.
        binding.root.addOnLayoutChangeListener(
            HorizontalAlignment(
                topPadding = topOffset,
                horizontalPadding = middleOffset,
                bottomPadding = bottomOffset,
                binding = binding,
                fragment = fragment,
            )
        )
    }
}
