/*
 * Contract for choosing or clearing an episode by name and observing the resulting player actions.
 */
package peldetix

import app.model.ContentEntry
import presentation.widget.video.PlayerAction

interface PeldeTixViewModel {
    val stateFlow: kotlinx.coroutines.flow.Flow<PlayerAction<ContentEntry>>

    fun selectEpisode(episodeName: String)

    fun clearEpisode()

}
