package presentation.widget.link

import android.graphics.Paint
import app.model.Alignment

/**
 * Maps this alignment to a Paint.Align; left and right are swapped when [isLeftToRight] is false.
 *
 * @param isLeftToRight Whether left and right are kept as they are
 * @return Corresponding Paint.Align value
 */
internal fun Alignment.toPaintAlign(isLeftToRight: Boolean): Paint.Align {
    // START and END are first taken as left-to-right; the branch below mirrors them for
    // right-to-left.
    val paintAlign = when (this) {
        Alignment.START -> Paint.Align.LEFT
        Alignment.END -> Paint.Align.RIGHT
        Alignment.CENTER -> Paint.Align.CENTER
    }

    // Mirror left and right, center stays
    if (!isLeftToRight) {
        // In right-to-left, START ends up RIGHT and END ends up LEFT.
        return when (paintAlign) {
            Paint.Align.LEFT -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
            Paint.Align.CENTER -> paintAlign
        }
    } else
        return paintAlign
}
