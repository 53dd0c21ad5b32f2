package bindings

import binding.BindingBase
import presentation.feature.wheel.widget.WheelSectorImageView

/** The view binding of layout item_wheel_image_sector: a wheel sector showing an image, its [root]. */
class WheelSectorImageViewBinding(private val rootView: WheelSectorImageView) : BindingBase {
    override fun getRoot(): WheelSectorImageView = rootView
}
