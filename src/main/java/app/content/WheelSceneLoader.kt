package app.content

import app.animation2.CommonUtils
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.mapper.ActionMapper
import app.mapper.ColorMapper
import app.mapper.HeartbeatAnimation
import app.mapper.IconMapper
import app.mapper.MediaMapper
import app.mapper.PlayMapper
import app.mapper.ResourceMapper
import app.mapper.ScreenMapper
import app.mapper.StyleMapper
import app.model.AccessCategory
import app.model.PlaylistId
import app.model.SectorId
import app.model.Template
import app.util3.AppUtils
import link.Link
import wheel.Layout
import wheel.WheelScene
import wheel.WheelSector
import app.animation2.Animation
import pelvorix.asset.serialization.SectorOrderEntity
import pelvorix.asset.serialization.StyleEntity
import pelvorix.asset.serialization.VisibilityEntity
import pelvorix.asset.serialization.WheelSceneData
import pelvorix.asset.serialization.toMillis

class WheelSceneLoader(
    private val source: WheelSceneData,
    private val parentLink: Link,
) {
    fun load(): WheelScene {
        // The when is exhaustive, and SEQUENTIAL order selects the first sector.
        val selectionMode = when (source.sectorOrder) {
            SectorOrderEntity.RANDOM -> Layout.Selection.Mode.RANDOM
            SectorOrderEntity.SEQUENTIAL -> Layout.Selection.Mode.FIRST
        }
        val specificationData = source.spec
        val layoutData = specificationData.layout
        // A spanFactor within 0..1, both ends included, gives a full 360° wheel; any value outside
        // that range gives a half wheel of 180°.
        val isLandscape = layoutData.spanFactor <= 1.0f && layoutData.spanFactor >= 0.0f
        val spanDegrees = if (isLandscape) 360.0f else 180.0f
        // Centres the arc on 90°. A 360° span starts at -90°, and a 180° span starts at 0°.
        val startDegrees = 90.0f - spanDegrees / 2.0f
        val centerVisual = MediaMapper.mapMedia(source.centerVisual, parentLink)
        // A center URL that fails to parse leaves centerLink null instead of failing the load.
        val centerLink = specificationData.centerUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, null)
        val palette = ColorMapper.mapColors(source.background.colors)
        val surface = ResourceMapper.toSurface(source.background.image)
        val layout = Layout(
            Layout.WheelIcons(centerVisual, centerLink),
            Layout.Selection(selectionMode, 1f),
            surface,
            palette,
            Layout.Geometry(
                layoutData.spanFactor,
                startDegrees,
                spanDegrees,
                layoutData.innerRadius,
                layoutData.outerRadius,
                layoutData.offset,
            ),
        )
        // Builds the sector id for each sector entry
        val generator = SectorId.generator(
            source.sectors,
            { it.playlistId },
            { it.linkUrl },
            { it.index },
        )
        val animationData = specificationData.sectorSettings.animation
        // This single Animation is built once and shared by every sector.
        val animation = Animation(
            Animation.Config(
                when (animationData.visibility) {
                    VisibilityEntity.ALWAYS -> Animation.Config.Visibility.ALWAYS
                    VisibilityEntity.NEVER -> Animation.Config.Visibility.NEVER
                    VisibilityEntity.STILL_IMAGE_ONLY -> Animation.Config.Visibility.IF_STILL_IMAGE
                },
                when (animationData.style) {
                    // Entries are mapped by case, not by name: SLIDE selects SCALE_UP and BREATHE
                    // selects HOVER.
                    StyleEntity.SLIDE -> Animation.Config.Style.SCALE_UP
                    StyleEntity.BOUNCE -> Animation.Config.Style.BOUNCE
                    StyleEntity.BREATHE -> Animation.Config.Style.HOVER
                },
                animationData.durationMillis,
                animationData.intensity,
            )
        )
        // A sector whose linkUrl fails to parse is dropped. Any other URL that fails to parse only
        // becomes null.
        val sectors = source.sectors.mapNotNull { item ->
            val link = parentLink.parseUrl(item.linkUrl).orNull() ?: return@mapNotNull null
            // The playlist tag is attached to this sector's video, image, still image and both
            // sounds.
            val tag = LinkFeature.ResourceTag(LinkFeature.Kind.PLAYLIST, item.playlistId)
            val video = item.videoUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_VIDEO, tag)
            val image = item.imageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, tag)
            val stillImage = item.secondaryImageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, tag)
            val labels = (item.labels ?: emptyList()).map { IconMapper.toIcon(it) }
            // The generator was given every source sector, including those this loop drops.
            val sectorId = generator(item)
            val playlistId = PlaylistId(item.playlistId)
            val template = item.templateText?.let { Template(it) }
            // The layer's own text wins over the sector template; a blank text means no title
            val title = item.titleLayer?.let { layer ->
                (layer.text ?: item.templateText)?.takeIf { !it.isBlank() }?.let { text ->
                    val titleTemplate = Template(text)
                    val alignment = HeartbeatAnimation.toAlignment(layer.horizontalAlignment)
                    val style = StyleMapper.mapLabel(layer.textStyle, parentLink)
                    WheelSector.Title(
                        layer.sizeFactor,
                        layer.verticalPositionFactor,
                        layer.horizontalInsetFactor,
                        alignment,
                        titleTemplate,
                        style,
                    )
                }
            }
            val access = item.accessCategory?.let { AccessCategory(it) }
            val background = CommonUtils.toHolder(item.color)
            // The foreground and sector image come from the spec, so every sector gets the same
            // values.
            val foreground = CommonUtils.toHolder(specificationData.color)
            val sectorImage = specificationData.sectorImageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, null)
            // The preview prefers the still image. Motion prefers video, then the still image,
            // then the image, so it is null only when all three are.
            val preview = stillImage ?: image
            val motion = video ?: stillImage ?: image
            val previewSound = item.soundUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_SOUND, tag)
            val activationSound = item.soundUrl2?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_SOUND, tag)
            val appearance = WheelSector.Appearance(
                background,
                specificationData.borderWidth,
                foreground,
                sectorImage,
                video,
                preview,
                motion,
                previewSound,
                activationSound,
            )
            val reaction = ActionMapper.mapAction(item.action, parentLink)
            WheelSector(
                item.weight,
                sectorId,
                playlistId,
                item.index,
                link,
                access,
                animation,
                labels,
                appearance,
                template,
                title,
                reaction,
            )
        }
        // The list is empty when the source has no sectors or none of their linkUrls parse, and
        // then the load fails with IllegalArgumentException.
        if (sectors.isEmpty()) {
            throw IllegalArgumentException("Sector list can not be empty!")
        }

        return WheelScene(
            parentLink,
            source.accessOptions?.let { PlayMapper.toPlay(it, parentLink) },
            layout,
            source.musicUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_MUSIC, null),
            source.effectEnterUrl?.let { parentLink.parseUrl(it).orNull() },
            source.effectSwitchUrl?.let { parentLink.parseUrl(it).orNull() },
            toMillis(source.introDelay),
            sectors,
            source.titleText?.let { AppUtils.toStyleModel(it, parentLink) },
            null,
            source.nextSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            null,
            source.prevSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            null,
            source.selectSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            source.navigation.map { ScreenMapper.toScreen(it, parentLink) },
        )
    }
}
