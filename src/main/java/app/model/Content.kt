/*
 * Holds a list of release entries with metadata: optional config and mirror setup, group,
 * language, app id, creation date, an integer type and an optional throwable.
 */
package app.model

import java.util.Date

data class Content(val metadata: Metadata, val releases: List<ContentEntry>) {
    data class Metadata(
        val config: ContentConfigLanguage?, val mirrorConfig: MirrorConfig?, val group: String, val creationDate: Date,
        val language: String, val appId: String, val onlineException: Throwable?, val type: Int
    )

    val derived by lazy { this }
}
