package app.content

import app.coroutine.DispatcherHolder
import app.file.repository.ContentLoader
import app.io.createDispatchedScope
import app.io.map
import app.flow3.toNonEmptyList
import app.io.DispatchOnContinuation
import app.link.nav.ImageRequestType
import app.mapper.toCondition
import app.model.Playlist
import app.model.PlaylistId
import app.model.Template
import app.core.value.SortOrder
import domain.repository.FlowFactory
import link.ResolvedLink
import serialization.DecodeOptions
import serialization.Serializer
import pelvorix.asset.serialization.PlaylistLibraryEntity as PlaylistEntity
import pelvorix.asset.serialization.PlaylistSortOrderModelEntity

internal class PlaylistFlowSource(
    private val plainTextRepository: ContentLoader,
    private val serializer: Serializer
) : FlowFactory {

    /**
     * Decodes a PlaylistEntity and maps its definitions and groups. The showSelectedLanguageContentOnly flag passes through
     * unchanged.
     */
    override fun loadPlaylist(link: ResolvedLink): DispatchOnContinuation {
        return plainTextRepository.get(link, 3)
            .map { ModelLoader.fetchModel(PlaylistEntity::class.java, it, serializer, DecodeOptions()) }
            .map { (definitions, groups, checksum) ->
                val remoteLink = link.resolved ?: link

                // Icons resolve against link.resolved when it is set, otherwise against link
                // itself. Icons that fail to parse become null. Each sort key splits on dots, so
                // "a.b" becomes keys [a, b]. split always returns at least one element, so an
                // empty key gives [""] and toNonEmptyList holds. Group gets positional arguments,
                // so their order must follow its constructor, not the destructuring order.
                // visibleIn becomes a set, so duplicate ids collapse.
                Playlist(
                    definitions = definitions.map { (id, title, conditions, sortOrders) ->
                        Playlist.Definition(
                            id = PlaylistId(id),
                            maxSize = title,
                            conditions = conditions.map { it.toCondition() },
                            order = sortOrders.map { (key, order) ->
                                SortOrder(
                                    keys = key.split(".").toNonEmptyList(),
                                    order = when (order) {
                                        PlaylistSortOrderModelEntity.Order.ASC -> SortOrder.Direction.ASC
                                        // DESC maps to the DSC direction name.
                                        PlaylistSortOrderModelEntity.Order.DESC -> SortOrder.Direction.DSC
                                    }
                                )
                            }
                        )
                    },
                    groups = groups.map { (title, template, icon, visibleIn, entitledTitle, entitledTemplate, entitledIcon, uid, note, unarchivedNote) ->
                        Playlist.Group(
                            title,
                            Template(template),
                            icon?.let { remoteLink.parseUrl(it) }?.orNull()?.withType(ImageRequestType.UI_IMAGE, null),
                            visibleIn.map { PlaylistId(it) }.toSet(),
                            entitledTitle,
                            note,
                            unarchivedNote,
                            entitledTemplate,
                            entitledIcon,
                            uid
                        )
                    },
                    showSelectedLanguageContentOnly = checksum
                )
            }.createDispatchedScope(DispatcherHolder.dispatcher)
    }
}
