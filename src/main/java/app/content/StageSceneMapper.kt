/*
 * Builds the StageScreen model for a stage scene from its serialized entity, resolving every URL
 * against the parent link. Scene-wide pieces come first: decor media, music and sound, layout
 * parameters, access options and navigation items. One SectorLayout, derived from the scene's item
 * layout, is then shared by each sector's PlayerState. Sectors whose link URL fails to parse are
 * dropped, and the call throws if none remain.
 */
package app.content

import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toPlay
import app.mapper.toScreen
import app.mapper.toSurface
import app.model.AccessCategory
import app.model.Point2d
import app.model.ScaleSpec
import app.model.SectorId
import app.stage.PlayerState
import app.stage.StageScreen
import app.util3.toStyleModel
import link.Link
import wheel.Layout2
import pelvorix.asset.serialization.SectorOrder
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.toMillis

fun StageSceneEntity.toDomainModel(parent: Link): StageScreen {
    val background = background.mapMedia(parent)
    val foreground = foreground?.mapMedia(parent)
    val decor = StageScreen.Decor(background, foreground)
    // An unparseable music or sound URL becomes null instead of failing the scene. Scene-level
    // audio carries no LinkFeature reference, unlike the sector assets below.
    val music = musicUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_MUSIC, null) }
    val sound = soundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, null) }
    val sounds = StageScreen.Sounds(music, sound, selectionDelay.toMillis())
    val layout = layout
    // RANDOM order maps to random item selection, and LIST order to picking the first item.
    val selection =
        when (layout.order) {
            SectorOrder.RANDOM -> Layout2.Selection.ItemSelectionMode.RANDOM
            SectorOrder.LIST -> Layout2.Selection.ItemSelectionMode.FIRST
        }
    val maintainItemHorizontalPadding = layout.itemLayout.maintainItemHorizontalPadding
    val surface = frame.frame.toSurface
    val screenEdge = frame.padding.mapColors()
    val center = Point2d(layout.center.x, layout.center.y)
    val layoutParams = StageScreen.LayoutParams(maintainItemHorizontalPadding, surface, screenEdge, center, selection, 1f)
    val accessOptions = accessOptions?.toPlay(parent)
    val items = navigationButtonContainers.map {  it.toScreen(parent) }
    // Id factory built from the whole sector list
    val sectorIdOf = SectorId.SectorIdSelectors.createSelector(sectors, { it.playlistId }, { it.title.orEmpty() }, { it.index.toString() })
    // Size and scales come only from the scene layout, so every sector gets equal values.
    val itemLayout = layout.itemLayout
    val size =
        when {
            itemLayout.width != null && itemLayout.height != null ->
                PlayerState.SectorLayout.Size.Fixed(ScaleSpec.Factor(itemLayout.width), ScaleSpec.Factor(itemLayout.height))
            itemLayout.height != null ->
                PlayerState.SectorLayout.Size.HeightRatio(ScaleSpec.Factor(itemLayout.height), itemLayout.aspectRatio)
            else -> PlayerState.SectorLayout.Size.WidthRatio(ScaleSpec.Factor(itemLayout.width ?: 1f), itemLayout.aspectRatio)
        }
    val spec =
        PlayerState.SectorLayout.LayoutSpec(
            PlayerState.SectorLayout.LayoutSpec.ScaleSpec(itemLayout.leftScale.x, itemLayout.leftScale.y),
            PlayerState.SectorLayout.LayoutSpec.ScaleSpec(itemLayout.centerScale.x, itemLayout.centerScale.y),
            PlayerState.SectorLayout.LayoutSpec.ScaleSpec(itemLayout.rightScale.x, itemLayout.rightScale.y)
        )
    val sectorLayout = PlayerState.SectorLayout(size, spec)
    // This local list shadows the entity's sectors. sectorIdOf above was built from the unfiltered
    // entity list, and each kept sector is looked up in it.
    val sectors =
        sectors.mapNotNull { sector ->
            val link =
                parent.parseUrl(sector.linkUrl).orNull()
                    ?: return@mapNotNull null
            val playlistId = sector.playlistId
            // Each sector asset is tagged with a PLAYLIST reference to the sector's playlistId.
            val reference = LinkFeature.Reference(LinkFeature.Kind.PLAYLIST, playlistId)
            val image = sector.imageUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_IMAGE, reference) }
            val animatedImage = sector.animatedImageUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_IMAGE, reference) }
            val focusSound = sector.focusSoundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, reference) }
            // The animated image is shown first, the still image when it is missing and while loading.
            val details = PlayerState.SectorDetails(link, focusSound, animatedImage ?: image, image, image, sector.title)
            val access = sector.accessCategory?.let { AccessCategory(it) }
            PlayerState(sectorIdOf(sector), sector.weight, access, details, sectorLayout)
        }
    // Throws IllegalArgumentException when the entity list was empty or every sector was dropped.
    require(sectors.isNotEmpty()) { "Sector list can not be empty!" }
    val textStyle = textLayer?.toStyleModel(parent)
    return StageScreen(parent, decor, sounds, layoutParams, accessOptions, sectors, textStyle, items)
}
