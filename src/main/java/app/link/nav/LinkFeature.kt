package app.link.nav

import java.io.Serializable

/** What a requested link belongs to, e.g. the playlist whose media it is. */
sealed class LinkFeature : Serializable {
    enum class Kind { PLAYLIST, RELEASE }

    enum class MediaItemType { PLAYLIST, RELEASE }

    /** The link is media of the item. */
    data class Reference(val kind: Kind, val id: String) : LinkFeature()

    /** The link is a resource (image, sound) shown for the item. */
    data class ResourceTag(val kind: Kind, val id: String) : LinkFeature()
}
