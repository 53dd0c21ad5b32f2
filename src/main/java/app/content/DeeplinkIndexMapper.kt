/*
 * Converts a decoded DeeplinkIndexModel into a DeepLinkIndex of routes, links and sections,
 * keeping the model's order. Bad input is dropped instead of failing the whole mapping: a route or
 * link whose pattern does not compile as a Regex is skipped, and so is a section item whose URL
 * the parent PresentableLink cannot parse.
 */
package app.content

import app.dto.DeeplinkIndexModel
import app.model.DeepLinkIndex
import app.model.PlaylistId
import link.PresentableLink

internal class DeeplinkIndexMapper(
    private val parent: PresentableLink,
) {
    suspend operator fun invoke(model: DeeplinkIndexModel): DeepLinkIndex {
        // Route ids are trimmed, and title and content pass through unchanged. A pattern such as
        // an unclosed bracket throws in Regex, and runCatching turns that into null.
        val routes: List<DeepLinkIndex.Route> = model.routes.mapNotNull { route ->
            val enteringPattern = runCatching { Regex(route.pattern) }.getOrNull()
            enteringPattern?.let {
                DeepLinkIndex.Route(
                    id = route.id.trim(),
                    entering = it,
                    title = route.title,
                    content = route.content,
                )
            }
        }

        val links: List<DeepLinkIndex.Link> = model.links.mapNotNull { link ->
            val enteringPattern = runCatching { Regex(link.pattern) }.getOrNull()
            enteringPattern?.let { pattern ->
                val entry = when (link.type) {
                    DeeplinkIndexModel.Link.Type.EPISODE_INTERNAL_NAME -> DeepLinkIndex.Link.Type.EPISODE_INTERNAL_NAME
                    DeeplinkIndexModel.Link.Type.RELEASE_ID -> DeepLinkIndex.Link.Type.RELEASE_ID
                    DeeplinkIndexModel.Link.Type.DEEP_LINK_ID -> DeepLinkIndex.Link.Type.DEEP_LINK_ID
                    else -> null
                }
                entry?.let {
                    DeepLinkIndex.Link(
                        entry = it,
                        url = pattern,
                    )
                }
            }
        }

        // Sections themselves are never dropped, so a section whose items all fail keeps an empty
        // index.
        val sections: List<DeepLinkIndex.Section> = model.sections.map { section ->
            DeepLinkIndex.Section(
                entry = section.name,
                index = section.items.mapNotNull { item ->
                    val url = parent.parseUrl(item.url).getOrNull()
                    url?.let { rawUrl ->
                        val content = when (val itemContent = item.content) {
                            is DeeplinkIndexModel.Section.Item.Content.Episode ->
                                DeepLinkIndex.Section.Entry.EpisodeContent(itemContent.value)
                            is DeeplinkIndexModel.Section.Item.Content.Release ->
                                DeepLinkIndex.Section.Entry.ReleaseContent(itemContent.value)
                            is DeeplinkIndexModel.Section.Item.Content.Unsupported -> null
                            null -> null
                        }
                        val playlistId = item.playlistId?.let { PlaylistId(title = it) }

                        DeepLinkIndex.Section.Entry(
                            rawUrl = rawUrl,
                            playlistId = playlistId,
                            content = content,
                        )
                    }
                }
            )
        }

        return DeepLinkIndex(routes, links, sections)
    }
}
