/*
 * Applies a value to a captured WheelBinding. Kind 0 sets the title template, null allowed. Any
 * other kind pushes a Layout2 to the layout widget, its responsive frame to the frame widget and
 * its holder's link to the link widget.
 */
package app.wheel

import app.databinding.WheelBinding
import app.model.PostProcessing
import wheel.Layout2

class ConfigLambda(val holder: WheelBinding, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val binding = holder
        when (kind) {
            0 -> {
                val template = p1 as PostProcessing?
                binding.titleWidget.titleTemplate = template
                return Unit
            }
            else -> {
                val config = p1 as Layout2
                binding.layoutWidget.config = config
                binding.frameWidget.responsiveFrame = config.responsiveFrame
                val link = config.holder.link
                binding.linkWidget.link = link
                return Unit
            }
        }
    }
}
