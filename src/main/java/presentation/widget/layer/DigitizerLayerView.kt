package presentation.widget.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.model.Component

/**
 * A view that holds the settings of a digitizer layer.
 */
class DigitizerLayerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    private var config: Component.DigitizerSettings? = null

    /**
     * Skipping super.draw is what keeps everything undrawn, so the lint check for the missing
     * super call is silenced.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        // draws nothing, not even the default background
    }

    /**
     * Stores the settings without invalidating, since draw never reads them.
     */
    fun setDigitizerLayer(config: Component.DigitizerSettings) {
        this.config = config
    }

}
