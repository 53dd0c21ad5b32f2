package visual.view

import android.content.Context
import android.util.AttributeSet
import app.background.Background.Image
import app.background.StatefulVisualModel
import presentation.widget.LinkImageView

/**
 * Shows an image background ([Image]: its link over its background colour), as [VideoVisualView]
 * shows a video's placeholder image.
 */
class ImageVisualView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinkImageView(
    context,
    attrs,
    defStyleAttr,
), VisualView {
    private var _visual: Image? = null
    override fun getVisual() = _visual?.let { StatefulVisualModel(it, null) }

    /** Models that are not Image are ignored; an unchanged model is not set again. */
    override fun setVisual(statefulVisualModel: StatefulVisualModel) {
        val model: Image = statefulVisualModel.visualModel as? Image ?: return
        if (model == _visual) return
        setBackgroundColor(model.backgroundColor.argb)
        setLink(model.imageLink)
        _visual = model
    }
}
