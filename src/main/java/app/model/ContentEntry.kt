package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import link.Link
import java.util.Date

/**
 * One release of the content feed, with its links resolved (built by app.content.ContentLoadEffect).
 * minVersion and maxVersion bound the app versions that may show it (Long.MIN_VALUE and
 * Long.MAX_VALUE leave a side open).
 */
@Parcelize
data class ContentEntry(
    val id: String,
    val name: String,
    val slug: String,
    val type: Type,
    val minVersion: Long,
    val maxVersion: Long,
    val tags: List<String>,
    val title: String,
    /** The release's language (the content-language filter compares it with the feed's). */
    val language: String,
    val blurb: String,
    val busy: Boolean,
    val labels: List<String>,
    val tracks: List<Track>,
    val extras: Map<String, String>,
    val creationDate: Date,
    val publishedDate: Date?,
    val accessCategory: AccessCategory,
    val images: Images?,
    val payload: Payload,
    val activities: List<String>,
) : Parcelable {

    /** The feed's release types, in the feed's order. */
    enum class Type { VIDEO, MUSIC, WEB_ARCHIVE, GAME, AUDIO }

    /** The artwork in three sizes (suffixes "s", "m" and "l"). */
    @Parcelize
    data class Images(val small: Link?, val medium: Link?, val large: Link?) : Parcelable

    @Parcelize
    data class Track(val id: String, val order: Int) : Parcelable

    /** What is played or opened, with its resolved links. */
    sealed class Payload : Parcelable {
        abstract val id: String

        @Parcelize
        data class Video(
            override val id: String,
            val subtitles: List<Subtitle>,
            val tracks: List<Track>,
            val posterUrl: Link?,
            val thumbnailUrl: Link,
        ) : Payload() {
            @Parcelize
            data class Track(val size: Point2d<Int>, val duration: Long, val name: String, val link: Link) : Parcelable
        }

        @Parcelize
        data class Audio(
            override val id: String,
            val subtitles: List<Subtitle>,
            val tracks: List<Track>,
            val primaryUrl: Link,
            val thumbnailUrl: Link?,
        ) : Payload() {
            @Parcelize
            data class Track(val duration: Long, val title: String, val link: Link) : Parcelable
        }

        @Parcelize
        data class WebPage(override val id: String, val thumbnailUrl: Link, val contentUrl: Link) : Payload()

        @Parcelize
        data class Game(override val id: String, val thumbnailUrl: Link, val contentUrl: Link) : Payload()
    }
}

/** The name ReleaseState and the release updaters give a [ContentEntry]. */
typealias Release = ContentEntry
