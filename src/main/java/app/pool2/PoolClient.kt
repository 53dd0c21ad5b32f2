/*
 * A pool member that holds the player it is given and reports its wanted position through
 * indexFlow.
 */
package app.pool2

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.Flow

interface PoolClient<T> {

    fun getPlayer(): ExoPlayer?

    fun setPlayer(player: T?)

    val indexFlow: Flow<Int>
}
