package presentation.widget.link

import android.view.View
import app.animation2.Animation
import app.animation2.addToTagMap

internal class ViewTransformProperties(private val view: View) : AnimatedTarget {
    /**
     * Reads the view's current height, so the bounce distance follows the layout.
     */
    override val height: Int
        get() = view.height

    override var scaleX: Float by view addToTagMap Animation.DEFAULT.scaleX
    override var scaleY: Float by view addToTagMap Animation.DEFAULT.scaleY
    override var translationX: Float by view addToTagMap Animation.DEFAULT.translationX
    override var translationY: Float by view addToTagMap Animation.DEFAULT.translationY

    /**
     * This target has no use for progress updates.
     */
    override fun onProgress(progress: Float) {}
}
