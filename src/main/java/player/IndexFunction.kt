/*
 * Selector that returns its fixed index and ignores the playlist it receives.
 */
package player

import app.model.ReleaseState

class IndexFunction(val index: Int) : (List<ReleaseState>) -> Int {

    override fun invoke(unused: List<ReleaseState>) = index
}
