/*
 * Records one playback of a media fragment: the full content length, how long it played, the
 * content position it started from, and the user's clock time at that start. Instances are
 * immutable. withPlaybackDuration builds a new record with only the played duration changed.
 * Equality and hashing cover all four fields.
 */
package app.model

import datetime.QueryTimestamp

/**
 * Отображение фрагмента.
 *
 * @property contentDuration Полная длительность
 * @property playbackDuration Сколько времени видео играло.
 * @property playbackStartContentTime С какого момента контента начато воспроизведение
 * @property playbackStartUserTime Время пользователя, когда начали воспроизведение
 */
class MediaFragmentWatched(
    val contentDuration: Long,
    val playbackDuration: Long,
    val playbackStartContentTime: Long,
    val playbackStartUserTime: QueryTimestamp
) {
    /**
     * Получить копию с другой длительностью воспроизведения.
     */
    fun withPlaybackDuration(playbackDuration: Long): MediaFragmentWatched {
        // Copies the other three fields unchanged and leaves this record untouched. For example,
        // calling withPlaybackDuration(8000) on a record with playbackDuration 5000 returns a
        // record that differs only in playbackDuration, now 8000.
        return MediaFragmentWatched(
            contentDuration = contentDuration,
            playbackDuration = playbackDuration,
            playbackStartContentTime = playbackStartContentTime,
            playbackStartUserTime = playbackStartUserTime
        )
    }

    /**
     * All four fields must match. playbackStartUserTime is compared through QueryTimestamp's own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFragmentWatched) return false

        if (contentDuration != other.contentDuration) return false
        if (playbackDuration != other.playbackDuration) return false
        if (playbackStartContentTime != other.playbackStartContentTime) return false
        if (playbackStartUserTime != other.playbackStartUserTime) return false

        return true
    }

    /**
     * Uses the same fields as equals, in the same order, so equal records hash the same.
     */
    override fun hashCode(): Int {
        var result = contentDuration.hashCode()
        result = 31 * result + playbackDuration.hashCode()
        result = 31 * result + playbackStartContentTime.hashCode()
        result = 31 * result + playbackStartUserTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaFragmentWatched(contentDuration=$contentDuration, playbackDuration=$playbackDuration, playbackStartContentTime=$playbackStartContentTime, playbackStartUserTime=$playbackStartUserTime)"
    }
}
