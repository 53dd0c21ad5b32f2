package pelvorix.asset.serialization

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The content feed: its metadata and its releases (read by app.content.RawContentRepository,
 * mapped to app.model.Content by app.content.ContentLoadEffect). The JSON keys are those of the
 * feed's Moshi entity, data.resources.entity.ContentEntity, where it names the same value.
 *
 * Where a value differs by platform, the feed gives it three times, in the order
 * PageResolver.selectByMode takes them (ClientOs ANDROID, AMAZON, JVM).
 */
@Serializable
data class ContentTypes(
    val metadata: ContentMetadata,
    val releases: List<Release>,
) {

    /**
     * templateId is the template of the content's base link (rendered with appId); urlTemplate
     * that of an artwork image (appId, id, size); sharedLink the feed's language.
     */
    @Serializable
    data class ContentMetadata(
        val appId: String,
        @SerialName("contentBaseUrl") val templateId: String,
        @SerialName("thumbnailUrlTemplate") val urlTemplate: String,
        val creationDate: Instant,
        @SerialName("language") val sharedLink: String,
    )

    @Serializable
    data class Release(
        @SerialName("metadata") val info: Info,
        @SerialName("definition") val payload: Payload,
    ) {

        @Serializable
        data class Info(
            val id: String,
            val name: String = "",
            val slug: String = "",
            val type: Type,
            val title: String,
            val created: Instant,
            val published: Instant? = null,
            val accessCategory: String,
            val tags: List<String> = emptyList(),
            @SerialName("episodeTags") val labels: List<String> = emptyList(),
            /** A draft is no public release: [isPublic] is its negation. */
            val isDraft: Boolean,
            val language: String,
            @SerialName("categories") val tracks: List<TrackRef> = emptyList(),
            @SerialName("customVariables") val extras: Map<String, String>? = null,
            @SerialName("thumbnailId") val artworkId: String? = null,
            /** The lowest app version per platform that shows the release. */
            @SerialName("requiredAppVersions") val license: License? = null,
            /** The first app version per platform that no longer shows it. */
            @SerialName("requiredMaxAppVersions") val endLicense: License? = null,
        ) {
            val isPublic: Boolean get() = !isDraft
        }

        /** In the order ContentLoadEffect maps them to ContentEntry.Type; unsupported is skipped. */
        @Serializable
        enum class Type {
            @SerialName("video") VIDEO,
            @SerialName("music") MUSIC,
            @SerialName("webArchive") WEB_ARCHIVE,
            @SerialName("game") GAME,
            @SerialName("audio") AUDIO,
            @SerialName("unsupported") UNSUPPORTED,
        }

        /** A version string per platform: url for ANDROID, id for AMAZON, mode for JVM. */
        @Serializable
        data class License(
            @SerialName("android") val url: String? = null,
            @SerialName("amazon") val id: String? = null,
            @SerialName("jvm") val mode: String? = null,
        )

        /** A category the release is listed in, and its place there. */
        @Serializable
        data class TrackRef(@SerialName("name") val id: String, @SerialName("ordinal") val index: Int)

        /** What the release plays or opens; its "mediaType" key picks the kind, any other is [Unknown]. */
        @Serializable(with = PayloadSerializer::class)
        sealed class Payload {

            @Serializable
            data class Video(
                val id: String = "",
                @SerialName("qualityClasses") val tracks: List<Track>? = null,
                @SerialName("launchImageUrl") val poster: String? = null,
                @SerialName("streamUrl") val thumbnail: String? = null,
                val subtitles: Subtitles = Subtitles(),
            ) : Payload() {
                @Serializable
                data class Track(val url: String, @SerialName("meta") val size: Size)

                @Serializable
                data class Size(val width: Int, val height: Int, val duration: Long, @SerialName("templateName") val label: String)
            }

            @Serializable
            data class Audio(
                val id: String = "",
                val tracks: List<Track>? = null,
                @SerialName("launchImageUrl") val thumbnail: String? = null,
                val subtitles: Subtitles = Subtitles(),
            ) : Payload() {
                @Serializable
                data class Track(val url: String, val info: Info)

                @Serializable
                data class Info(val duration: Long, val title: String)
            }

            /** url, mode and alternate: the page per platform (ANDROID, AMAZON, JVM). */
            @Serializable
            data class WebPage(
                val id: String = "",
                @SerialName("url-android") val url: String? = null,
                @SerialName("url-amazon") val mode: String? = null,
                @SerialName("url-jvm") val alternate: String? = null,
                @SerialName("url") val fallbackUrl: String? = null,
                @SerialName("launchImageUrl") val thumbnail: String? = null,
            ) : Payload()

            /** The same fields as [WebPage], for a game. */
            @Serializable
            data class Game(
                val id: String = "",
                @SerialName("url-android") val url: String? = null,
                @SerialName("url-amazon") val mode: String? = null,
                @SerialName("url-jvm") val alternate: String? = null,
                @SerialName("url") val fallbackUrl: String? = null,
                @SerialName("launchImageUrl") val thumbnail: String? = null,
            ) : Payload()

            @Serializable
            data object Unknown : Payload()
        }

        object PayloadSerializer : JsonContentPolymorphicSerializer<Payload>(Payload::class) {
            override fun selectDeserializer(element: JsonElement) =
                when (element.jsonObject["mediaType"]?.jsonPrimitive?.content) {
                    "video" -> Payload.Video.serializer()
                    "audio" -> Payload.Audio.serializer()
                    "webPage" -> Payload.WebPage.serializer()
                    "game" -> Payload.Game.serializer()
                    else -> Payload.Unknown.serializer()
                }
        }
    }

    /** The subtitle tracks of a video or audio release. */
    @Serializable
    data class Subtitles(val tracks: List<Track>? = null) {
        @Serializable
        data class Track(val url: String, val info: Info)

        @Serializable
        data class Info(val label: String? = null)
    }
}
