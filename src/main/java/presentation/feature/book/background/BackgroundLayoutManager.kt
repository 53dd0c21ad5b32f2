/*
 * A horizontal, non-reversed LinearLayoutManager that remembers the last position and offset
 * passed to S0 or I1. It uses that anchor in s1 and q1 to return an index one step away from it.
 */
package presentation.feature.book.background

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BackgroundLayoutManager(
        context: Context
) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    /**
     * Stays NO_POSITION (-1) until S0 or I1 runs. With offset 0 and a null extraSpace, s1 then
     * returns 0 and q1 returns -1.
     */
    private var anchorPosition: Int = RecyclerView.NO_POSITION

    private var anchorOffset = 0

    var extraSpace: Int? = null

    override fun S0(position: Int) {
        super.S0(position)
        // S0 has no offset, so the anchor is taken as aligned at 0.
        anchorOffset = 0
        anchorPosition = position
    }

    override fun I1(position: Int, offset: Int) {
        super.I1(position, offset)
        anchorOffset = offset
        anchorPosition = position
    }

    /**
     * Subtracts S() and T() from q.
     */
    private fun getUsableSpace() = q - S() - T()

    // Lays out one extra usable width on each side.
    override fun f1(state: RecyclerView.y, extraLayoutSpace: IntArray) {
        val usable = getUsableSpace()
        extraLayoutSpace[0] = usable
        extraLayoutSpace[1] = usable
    }

    override fun s1(): Int {
        // A null extraSpace makes the threshold 0, so only offset <= 0 adds one. With usable 1000
        // and extraSpace 200, offsets up to 800 return anchorPosition + 1.
        val useExtra = anchorOffset <= getUsableSpace() - (extraSpace ?: getUsableSpace())
        return if (useExtra) anchorPosition + 1 else anchorPosition
    }

    override fun q1(): Int {
        // Any positive offset, e.g. 30, returns anchorPosition - 1.
        val useExtra = anchorOffset > 0
        return if (useExtra) anchorPosition - 1 else anchorPosition
    }

}
