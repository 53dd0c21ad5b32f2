/*
 * A color block that shows a SolidColor visual. setVisual applies its ARGB color and remembers the
 * model, and getVisual wraps that model back with a null state.
 */
package visual.view

import android.content.Context
import android.util.AttributeSet
import app.background.Background.SolidColor
import app.background.StatefulVisualModel
import presentation.widget.link.ColorBlockView

class ColorVisualView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ColorBlockView(
    context,
    attrs,
    defStyleAttr,
), VisualView {
    private var _visual: SolidColor? = null
    override fun getVisual() = _visual?.let { StatefulVisualModel(it, null) }

    /**
     * Models of any other type are ignored, leaving the color and the stored visual unchanged.
     */
    override fun setVisual(statefulVisualModel: StatefulVisualModel) {
        (statefulVisualModel.visualModel as? SolidColor)?.let { model ->
            setColor(model.backgroundColor.argb)
            _visual = model
        }
    }
}
