package player

import app.model.ContentEntry
import app.model.ReleaseState

/**
 * Finds the next index after currentIndex with the same type (audio and video count as one), or
 * any type if ignoreType.
 */
class ItemIndexMatcher(private val wrapAround: Boolean, private val ignoreType: Boolean) :
    Function2<Int, List<ReleaseState>, Int> {

    override fun invoke(currentIndex: Int, playlist: List<ReleaseState>): Int {
        val releaseType = playlist[currentIndex].release.type.normalized()
        // generate a list of indexes of releases that are matching
        val specifiedIndexes = playlist
            .mapIndexed { index, release ->
                val targetType = release.release.type.normalized()
                return@mapIndexed if (targetType == releaseType || ignoreType)
                    index
                else
                    null
            }
            .filterNotNull()
        // Types [VIDEO, GAME, AUDIO] from index 0 give 2. With no later match, wrapAround returns
        // the first matching index; otherwise -1.
        val nextIndex = specifiedIndexes.firstOrNull { it > currentIndex }
        return nextIndex ?: if (wrapAround) {
            specifiedIndexes.first()
        } else -1
    }

}

/**
 * Audio and video are treated as one type for matching.
 */
internal fun ContentEntry.Type.normalized() = when (this) {
    ContentEntry.Type.AUDIO, ContentEntry.Type.VIDEO -> ContentEntry.Type.VIDEO
    else -> this
}
