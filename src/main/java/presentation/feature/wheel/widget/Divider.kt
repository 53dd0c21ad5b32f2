package presentation.feature.wheel.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.graphics.withTranslation
import wheel2.WheelSectorContract

/** The divider between wheel sectors, drawn by both sector views (image and video). */
object Divider {

    // Draws the sector's edge from the inner to the outer radius, turned back by half the sector angle.
    @JvmStatic
    fun draw(view: View, canvas: Canvas, angle: Float, paint: Paint) {

        // The view must implement WheelSectorContract, or this cast throws.
        val outerRadius = (view as WheelSectorContract).outerRadius

        // The origin moves to the horizontal centre, outerRadius down. Negative y then runs up
        // toward the rim, from innerRadius to outerRadius.
        canvas.withTranslation(view.width / 2F, outerRadius) {

            rotate(-angle / 2F)

            drawLine(0F, -view.innerRadius, 0F, -outerRadius, paint)
        }
    }
}
