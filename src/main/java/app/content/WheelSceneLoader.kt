/*
 * Converts a deserialized WheelSceneData into a WheelScene whose links are resolved against
 * parentLink. load first derives the wheel layout and its angles from the span factor. It then
 * builds one sector id selector over all entries and one focus animation that every sector shares.
 * Each sector entry is mapped to a WheelSector, skipping entries whose link cannot be parsed, and
 * the scene is rejected if none remain. Scene-wide audio, navigation links and screens are
 * resolved last, in the positional WheelScene call.
 */
package app.content

import app.animation2.toHolder
import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature
import app.mapper.mapAction
import app.mapper.mapColors
import app.mapper.HeartbeatAnimation.Companion.toAlignment
import app.mapper.mapMedia
import app.mapper.toPlay
import app.mapper.toSurface
import app.mapper.toScreen
import app.mapper.mapLabel
import app.mapper.toCondition
import app.model.AccessCategory
import app.model.PlaylistId
import app.model.SectorId
import app.model.Template
import app.model.TitleTextLayer
import app.util3.toStyleModel
import link.Link
import wheel.Layout2
import wheel.WheelScene
import wheel.WheelSector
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
        // SEQUENTIAL order selects the FIRST item mode, and RANDOM keeps RANDOM.
        val selectionMode = when (source.sectorOrder) {
            SectorOrderEntity.RANDOM -> Layout2.Selection.ItemSelectionMode.RANDOM
            SectorOrderEntity.SEQUENTIAL -> Layout2.Selection.ItemSelectionMode.FIRST
        }
        val specificationData = source.spec
        val layoutData = specificationData.layout
        // A span factor inside 0 to 1, ends included, gives a full 360-degree span, and any other
        // value gives 180. For example, 0.5 yields 360 and 1.5 yields 180.
        val isLandscape = layoutData.spanFactor <= 1.0f && layoutData.spanFactor >= 0.0f
        val spanDegrees = if (isLandscape) 360.0f else 180.0f
        // Centers the span on 90 degrees: a 360 span starts at -90, and a 180 span starts at 0.
        val startDegrees = 90.0f - spanDegrees / 2.0f
        val centerVisual = source.centerVisual.mapMedia(parentLink)
        // An absent or unparsable center URL leaves centerLink null; otherwise it is typed as a UI
        // image with no feature tag.
        val centerLink = specificationData.centerUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, null)
        val palette = source.background.colors.mapColors()
        val surface = source.background.image.toSurface
        val layout = Layout2(
            Layout2.Center(centerVisual, centerLink),
            Layout2.Selection(selectionMode, 1f),
            surface,
            palette,
            Layout2.WheelGeometry(
                layoutData.spanFactor,
                startDegrees,
                spanDegrees,
                layoutData.innerRadius,
                layoutData.outerRadius,
                layoutData.offset,
            ),
        )
        // Builds the sector id for each sector entry
        val generator = SectorId.SectorIdSelectors.createSelector(
            source.sectors,
            { it.playlistId },
            { it.linkUrl },
            { it.index.toString() },
        )
        val animationData = specificationData.sectorSettings.animation
        // Built once and passed to every sector, so all sectors share one focus animation
        // instance. Duration is converted from milliseconds to seconds: 1500 becomes 1.5.
        val animation = WheelSector.FocusAnimation(
            WheelSector.FocusAnimation.FocusAnimationState(
                when (animationData.style) {
                    // Entries are mapped by case, not by name: SLIDE selects HEARTBEAT (the zoom in)
                    // and BREATHE selects HOVER.
                    StyleEntity.SLIDE -> WheelSector.AnimationType.HEARTBEAT
                    StyleEntity.BOUNCE -> WheelSector.AnimationType.BOUNCE
                    StyleEntity.BREATHE -> WheelSector.AnimationType.HOVER
                },
                when (animationData.visibility) {
                    VisibilityEntity.ALWAYS -> WheelSector.AnimationPlayCondition.ALWAYS
                    VisibilityEntity.NEVER -> WheelSector.AnimationPlayCondition.NEVER
                    // STILL_IMAGE_ONLY maps to IF_STILL_IMAGE; the other visibilities keep their
                    // names.
                    VisibilityEntity.STILL_IMAGE_ONLY -> WheelSector.AnimationPlayCondition.IF_STILL_IMAGE
                },
                animationData.intensity,
                animationData.durationMillis / 1000f,
            )
        )
        // An entry whose linkUrl fails to parse returns null from the lambda and is dropped before
        // any of its other fields are mapped.
        val sectors = source.sectors.mapNotNull { item ->
            val link = parentLink.parseUrl(item.linkUrl).orNull() ?: return@mapNotNull null
            // This playlist reference is attached to every media and sound request of the entry,
            // unlike the scene-level links, which are typed with a null tag.
            val tag = LinkFeature.Reference(LinkFeature.Kind.PLAYLIST, item.playlistId)
            val video = item.videoUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_VIDEO, tag)
            val image = item.imageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, tag)
            val stillImage = item.secondaryImageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, tag)
            // The selector was built from every source entry, including ones dropped above, but it
            // is only invoked for the entries that are kept.
            val sectorId = generator(item)
            val playlistId = PlaylistId(item.playlistId)
            // The raw template is kept even when no title layer is built from it.
            val template = item.templateText?.let { Template(it) }
            // The layer's own text wins over the sector template; a blank text means no title
            val title = item.titleLayer?.let { layer ->
                (layer.text ?: item.templateText)?.takeIf { !it.isBlank() }?.let { text ->
                    val titleTemplate = Template(text)
                    val alignment = layer.horizontalAlignment.toAlignment()
                    val style = layer.textStyle.mapLabel(parentLink)
                    TitleTextLayer(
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
            val background = item.color?.toHolder()
            // Foreground color, border width and sector image come from the shared spec, so every
            // sector gets the same values; only the background comes from the entry.
            val foreground = specificationData.color?.toHolder()
            val sectorImage = specificationData.sectorImageUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_IMAGE, null)
            // Preview prefers the secondary still image over the main image, while motion prefers
            // video, then the still image, then the main image. With only imageUrl set, both
            // resolve to that image.
            val preview = stillImage ?: image
            val motion = video ?: stillImage ?: image
            // soundUrl feeds the preview sound and soundUrl2 the activation sound, both tagged
            // with the playlist reference.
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
            val reaction = item.action.mapAction(parentLink)
            WheelSector(
                item.weight,
                sectorId,
                playlistId,
                item.index,
                link,
                access,
                animation,
                appearance,
                template,
                title,
                reaction,
                item.conditions.map { it.toCondition() },
            )
        }
        // Checked after filtering, so a non-empty source whose entries all have unparsable links
        // still fails here.
        if (sectors.isEmpty()) {
            throw IllegalArgumentException("Sector list can not be empty!")
        }

        // introDelay is converted with toMillis before being passed on.
        return WheelScene(
            parentLink,
            source.accessOptions?.toPlay(parentLink),
            layout,
            source.musicUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_MUSIC, null),
            source.effectEnterUrl?.let { parentLink.parseUrl(it).orNull() },
            source.effectSwitchUrl?.let { parentLink.parseUrl(it).orNull() },
            source.introDelay.toMillis(),
            sectors,
            source.titleText?.toStyleModel(parentLink),
            null,
            source.nextSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            null,
            source.prevSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            null,
            source.selectSectorUrl?.let { parentLink.parseUrl(it).orNull() },
            source.navigation.map { it.toScreen(parentLink) },
        )
    }
}
