package app.content

import app.geometry.toScale
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.mapper.toAction
import app.mapper.toAlignment
import app.mapper.toBadge
import app.mapper.toColor
import app.mapper.toFont
import app.mapper.toMedia
import app.mapper.toPlay
import app.mapper.toScreen
import app.mapper.toSurface
import app.model.ContentDescription
import ui.sizing.Dimension
import app.model.LocalizedText
import app.model.PlaylistId
import app.model.SectorId
import app.stage.StageScreen
import app.stage.StageSector
import app.util3.toStyleModel
import app.theme.toSectorStyle
import link.Link
import wheel.Layout2
import pelvorix.asset.serialization.SectorOrder
import pelvorix.asset.serialization.StageSceneEntity
import pelvorix.asset.serialization.toMillis

/**
 * Builds the stage screen from the entity. Throws IllegalArgumentException when no sector has a
 * parseable link.
 */
fun StageSceneEntity.toStageScene(parent: Link): StageScreen {
    val background = background.toMedia(parent)
    val foreground = foreground?.toMedia(parent)
    val decor = StageScreen.Decor(background, foreground)
    // An unparseable music or sound URL becomes null rather than failing the whole scene.
    val music = musicUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_MUSIC, null) }
    val sound = soundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, null) }
    val sounds = StageScreen.Sounds(music, sound, selectionDelay.toMillis())
    val layout = layout
    // RANDOM order picks a random item; LIST order starts at the first one.
    val selection =
        when (layout.order) {
            SectorOrder.RANDOM -> Layout2.Selection.ItemSelectionMode.RANDOM
            SectorOrder.LIST -> Layout2.Selection.ItemSelectionMode.FIRST
        }
    val maintainItemHorizontalPadding = layout.itemLayout.maintainItemHorizontalPadding
    val surface = frame.frame.toSurface()
    val screenEdge = frame.padding.toColor()
    val center = layout.center.toScale()
    // The last argument is a fixed 1f for every scene.
    val layoutParams = StageScreen.LayoutParams(maintainItemHorizontalPadding, surface, screenEdge, center, selection, 1f)
    val accessOptions =
        accessOptions?.toPlay(parent)
    val items = navigationButtonContainers.map {  it.toScreen(parent) }
    // Id factory built from the whole sector list
    val sectorIdOf = SectorId.factory(sectors, { it.playlistId }, { it.title }, { it.index })
    val sectors =
        sectors.mapNotNull { sector ->
            val index = sector.index
            val link =
                parent.parseUrl(sector.linkUrl).orNull()
                    ?: return@mapNotNull null
            // Shape, spacing, anchors and highlight come only from the scene layout, so every
            // sector gets equal values.
            val shape = StageSector.Appearance.Shape.Rounded(1f, Dimension.Absolute(layout.cornerRadius))
            val spacing = StageSector.Appearance.Spacing.Fixed(Dimension.Absolute(layout.spacing))
            val itemLayout = layout.itemLayout
            val anchors =
                StageSector.Appearance.Anchors(
                    StageSector.Appearance.Anchors.Point(itemLayout.imageAnchor.x, itemLayout.imageAnchor.y),
                    StageSector.Appearance.Anchors.Point(itemLayout.titleAnchor.x, itemLayout.titleAnchor.y),
                    StageSector.Appearance.Anchors.Point(itemLayout.badgeAnchor.x, itemLayout.badgeAnchor.y)
                )
            val animation = layout.highlight.animation
            val trigger =
                when (animation.trigger) {
                    StageSceneEntity.Layout.Highlight.Trigger.ALWAYS -> StageSector.Appearance.Highlight.Animation.Trigger.ALWAYS
                    StageSceneEntity.Layout.Highlight.Trigger.NEVER -> StageSector.Appearance.Highlight.Animation.Trigger.NEVER
                    StageSceneEntity.Layout.Highlight.Trigger.IF_STILL_IMAGE -> StageSector.Appearance.Highlight.Animation.Trigger.IF_STILL_IMAGE
                }
            val effect =
                when (animation.effect) {
                    StageSceneEntity.Layout.Highlight.Effect.SCALE_UP -> StageSector.Appearance.Highlight.Animation.Effect.SCALE_UP
                    StageSceneEntity.Layout.Highlight.Effect.BOUNCE -> StageSector.Appearance.Highlight.Animation.Effect.BOUNCE
                    StageSceneEntity.Layout.Highlight.Effect.HOVER -> StageSector.Appearance.Highlight.Animation.Effect.HOVER
                }
            val highlight =
                StageSector.Appearance.Highlight(
                    StageSector.Appearance.Highlight.Animation(trigger, effect, animation.scale, animation.duration)
                )
            val appearance = StageSector.Appearance(layout.center.toScale(), shape, spacing, highlight, anchors)
            val playlistId = sector.playlistId
            // Tags every media and sound request of this sector with its playlist.
            val reference = LinkFeature.Reference(LinkFeature.Kind.PLAYLIST, playlistId)
            val video = sector.videoUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_VIDEO, reference) }
            val image = sector.imageUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_IMAGE, reference) }
            // An animated image is requested as a plain image and set apart only by the
            // "animated_image" attribute.
            val animatedImage =
                sector.animatedImageUrl?.let {
                    parent.parseUrl(it).orNull()
                        ?.withType(ImageRequestType.UI_IMAGE, reference)
                        ?.withAttribute(true, "animated_image")
                }
            val style = sector.style.toSectorStyle()
            val selectSound = sector.selectSoundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, reference) }
            val focusSound = sector.focusSoundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, reference) }
            val openSound = sector.openSoundUrl?.let { parent.parseUrl(it).orNull()?.withType(ImageRequestType.UI_SOUND, reference) }
            // Preview prefers the video, then the animated image, then the still image
            val media =
                StageSector.Media(
                    style,
                    video,
                    animatedImage ?: image,
                    video ?: animatedImage ?: image,
                    selectSound,
                    focusSound,
                    openSound
                )
            val text = sector.title
            // A title exists only with a title layer and non-blank text. Blank layer text does not
            // fall back to the sector title, since only null does.
            val title =
                sector.titleLayer?.let { layer ->
                    (layer.text ?: text)?.takeUnless { it.isBlank() }?.let { titleText ->
                        val label = LocalizedText(titleText)
                        val alignment = layer.alignment.toAlignment()
                        val font = layer.font.toFont(parent)
                        StageSector.Title(layer.offsetX, layer.offsetY, layer.maxWidth, alignment, label, font)
                    }
                }
            // A missing badge list maps to no badges.
            val badges = sector.badges.orEmpty().map { it.toBadge() }
            val id = sectorIdOf(sector)
            val playlist = PlaylistId(playlistId)
            val contentDescription = sector.contentDescription?.let { ContentDescription(it) }
            // The label always uses the sector title, even when the title layer shows other text.
            val label = text?.let { LocalizedText(it) }
            val action = sector.action.toAction(parent)
            StageSector(id, playlist, index, link, contentDescription, badges, appearance, media, label, title, action)
        }
    // Checked after dropping bad links, so a list of only broken links also fails.
    require(sectors.isNotEmpty()) { "Sector list can not be empty!" }
    val textStyle = textLayer?.toStyleModel(parent)
    return StageScreen(parent, decor, sounds, layoutParams, accessOptions, sectors, textStyle, items)
}
