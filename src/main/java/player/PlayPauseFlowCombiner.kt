/*
 * Pairs two optional buttons unchanged, as a suspending two-argument combining function.
 */
package player

import app.model.Button

class PlayPauseFlowCombiner :
    suspend (Button?, Button?) -> Pair<Button?, Button?> {

    override suspend fun invoke(first: Button?, second: Button?): Pair<Button?, Button?> {
        return first to second
    }
}
