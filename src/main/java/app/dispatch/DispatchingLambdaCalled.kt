package app.dispatch

import androidx.recyclerview.widget.GridLayoutManager
import app.media.ListModel

/**
 * The kinds of DispatchingLambda that the app builds (10: app.dispatch3.TaskRunnable's scroll of the
 * search grid); DispatchingLambda.kt keeps, listed, the kinds nothing builds.
 */
class DispatchingLambda(
    val capturedValue: Any,
    val caseId: Int,
) : Function1<Any?, Any?> {
    /**
     * Each case casts capturedValue and the argument to fixed types, so a wrong pairing of caseId
     * and argument fails with ClassCastException rather than being skipped.
     */
    override fun invoke(o: Any?): Any? {
        when (caseId) {
            10 -> {
                val manager = capturedValue as GridLayoutManager
                val intent = o as ListModel.ScrollIntent
                manager.scrollToPositionWithOffset(intent.index, intent.offset)
                return kotlin.Unit
            }
            else -> throw IllegalArgumentException("DispatchingLambda kind $caseId")
        }
    }
}
