/*
 * Shows one solid colour by passing the ARGB value from a colour layer's settings to the inherited
 * ColorBlockView colour setter.
 */
package presentation.widget.layer

import android.content.Context
import android.util.AttributeSet
import app.model.Component
import presentation.widget.link.ColorBlockView

/**
 * A ColorBlockView that renders colour layers.
 */
class ColorLayerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ColorBlockView(context, attrs, defStyleAttr) {

    fun setColorLayer(config: Component.ColorSettings) {
        setColor(config.color.argb)
    }

}
