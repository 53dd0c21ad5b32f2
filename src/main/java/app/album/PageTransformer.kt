package app.album

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.album.flow.ProgressHolder

/**
 * Applies [transform] to each page that [layoutManager] lays out whenever the pager's progress changes:
 * the page's view, its distance from the progress in pages (0: the page in place, -1: one page before)
 * and its own position. The album's pagers run their parallax this way (the background's seams,
 * background.SeamParallaxTransformer; the foreground's anchors, app.anchor.ForegroundParallaxFunction).
 */
class PageTransformer(
    private val transform: (View, Float, Float) -> Unit,
    private val layoutManager: LinearLayoutManager,
) : ProgressHolder {

    override var progress: Float = 0f
        private set

    override fun setProgress(progress: Float) {
        this.progress = progress
        for (index in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(index) ?: continue
            val position = layoutManager.getPosition(child).toFloat()
            transform(child, position - progress, position)
        }
    }
}
