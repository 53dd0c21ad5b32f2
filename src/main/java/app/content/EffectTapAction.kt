package app.content

import link.Link

internal suspend fun effect_tap_action(value: Any?, repository: ContentConfigRepository, link: Link) {
    // Throws ClassCastException for non-Entry values; the setting key is the link's debug string.
    val entry = value as ContentConfigRepository.Entry
    val write = repository.settings.getString(link.toDebugString(), "").set(entry.value)
    write()
}
