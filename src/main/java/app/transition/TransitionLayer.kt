/*
 * A transition layer paints a background and a foreground on a canvas, follows a progress value
 * and can be reset.
 */
package app.transition

import android.graphics.Canvas

interface TransitionLayer {
    fun reset();
    fun drawBackground(canvas: Canvas);
    fun setProgress(progress: Float);
    fun drawForeground(canvas: Canvas);
}
