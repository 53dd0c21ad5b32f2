package binding

import presentation.feature.stage.widget.StageSectorImageView

/** The view binding of layout item_stage_image_sector: a stage sector showing an image, its [root]. */
class StageSectorImageHolder(private val rootView: StageSectorImageView) : BindingBase {
    override fun getRoot(): StageSectorImageView = rootView
}
