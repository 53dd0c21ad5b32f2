package app.content

import link.Link

internal suspend fun effect_tap_action(value: Any?, repository: ContentRepository, link: Link) {
    // Throws ClassCastException for non-Entry values; the setting key is the link's debug string.
    val entry = value as ContentRepository.RawContentConfig
    val write = repository.store.getString(link.toDebugString(), "").setAndCommit(entry.json)
    write()
}

/** The link as the messages and keys of this package show it: its url. */
internal fun Link.toDebugString(): String = url
