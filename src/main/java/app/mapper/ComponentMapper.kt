/*
 * Converts album scene entities into app model objects. A track spec becomes an Anchor, with its
 * size resolved against the parent size. Group and Sector layers become AlbumData layers, with
 * URLs parsed against a base link and arguments and navigation options passed through the sibling
 * mappers. Both Group and Sector parse backgroundUrl with getOrThrow, and a Sector also parses a
 * non-null episodeMetadataUrl that way, so a malformed URL aborts the whole layer mapping.
 */
package app.mapper

import app.geometry.toSize
import link.Link
import app.model.AccessCategory
import app.model.Anchor
import app.model.FloatVector
import app.model.ParallaxFactor
import app.model.PlaylistId
import app.model.Template
import app.scene.AlbumData
import app.util.either.getOrThrow
import v4.resolveIn
import pelvorix.asset.serialization.AlbumSceneEntity
import pelvorix.asset.serialization.NavigationOptionsEntity
import pelvorix.asset.serialization.SectorPlaybackType

/**
 * The rotation sign is flipped, so 30 becomes -30. Translation passes through unchanged. The size
 * is resolved in the parentSize the caller supplies, so the same spec yields different anchors
 * under different parents.
 */
internal fun AlbumSceneEntity.TrackSpec.toComponentItem(
    parentSize: FloatVector<Float>
): Anchor = Anchor(
    size = size.toSize().resolveIn(parentSize),
    translation = translation,
    rotation = -rotation,
    parallax = ParallaxFactor(parallax)
)

/**
 * Background URLs are required, so a malformed one throws. Missing navigation options fall back to
 * a default entity and never reach the mapper as null. A layer of the Other kind has no node here
 * and throws.
 */
internal fun AlbumSceneEntity.Layer.toComponentNode(base: Link): AlbumData.Layer = when (this) {
    is AlbumSceneEntity.Layer.Group -> AlbumData.Layer.Group(
        id = PlaylistId(id),
        title = title,
        description = description?.run(::Template),
        backgroundUrl = backgroundUrl
            .run(base::parseUrl)
            .getOrThrow(),
        navigationActions = arguments.map { it.toArgument() }
    )

    is AlbumSceneEntity.Layer.Sector -> AlbumData.Layer.Sector(
        id = id?.run(::PlaylistId),
        accessCategory = accessCategory?.run(::AccessCategory),
        title = title?.run(::Template),
        backgroundUrl = backgroundUrl
            .run(base::parseUrl)
            .getOrThrow(),
        navigationActions = arguments.map { it.toArgument() },
        navigationOptions = (navigationOptions ?: NavigationOptionsEntity()).toNavigationOptions(),
        episodeMetadataUrl = episodeMetadataUrl?.run(base::parseUrl)?.getOrThrow(),
        initialMode = when (playbackType) {
            // Each playback type maps to its same-named counterpart. Because this when is an
            // expression with no else, a new entity value fails to compile until it is given a
            // branch.
            SectorPlaybackType.Unknown -> AlbumData.SectorPlayback.Unknown
            SectorPlaybackType.Playing -> AlbumData.SectorPlayback.Playing
            SectorPlaybackType.Paused -> AlbumData.SectorPlayback.Paused
            SectorPlaybackType.Stopped -> AlbumData.SectorPlayback.Stopped
        }
    )

    is AlbumSceneEntity.Layer.Other -> throw IllegalArgumentException("A layer of the Other kind has no component node.")
}
