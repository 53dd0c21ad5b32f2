package databinding

import androidx.viewbinding.ViewBinding
import presentation.feature.stage.widget.StageSectorImageView
import presentation.feature.stage.widget.StageSectorTextView
import presentation.widget.LinkImageView

/**
 * View binding of res/layout/widget_stage_image_sector.xml (a merge layout that StageSectorImageView inflates into
 * itself): the static preview of an animated image, the image and the sector's title.
 */
class AlbumContext(
    private val rootView: StageSectorImageView,
    val previewStaticView: LinkImageView,
    val linkImageView: LinkImageView,
    val textView: StageSectorTextView,
) : ViewBinding {
    override fun getRoot(): StageSectorImageView = rootView
}
