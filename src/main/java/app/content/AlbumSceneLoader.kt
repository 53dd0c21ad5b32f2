/*
 * Turns a deserialized AlbumSceneData into an AlbumData, resolving URLs against parentLink and
 * handing nested parts to the mapper objects. load first builds a lookup from group id to
 * InternalBackground. It then emits one AlbumGroupItem per slot by looking up that slot's id, so
 * slots point at groups rather than holding their own content. The optional page indicator and
 * frame style are built before the final constructor call, and everything else is mapped inline.
 * Required links go through orThrow, while optional ones use orNull inside safe-call chains, so a
 * null result drops just that value.
 */
package app.content

import app.content2.FlowUtils
import app.link.nav.ImageRequestType
import app.mapper.BounceAnimation
import app.mapper.ColorMapper
import app.mapper.ComponentMapper
import app.mapper.InternalBackground
import app.mapper.MediaMapper
import app.mapper.PlayMapper
import app.mapper.ResourceMapper
import app.mapper.ScreenMapper
import app.mapper.TransitionMapper
import app.model.Alignment
import app.model.DensityPoint
import app.model.PageIndicator
import app.model.ParallaxFactor
import app.model.ScaleSpec
import app.scene.AlbumData
import app.scene.AlbumData.AlbumCoverImage
import app.scene.AlbumData.AlbumFrameStyle
import app.scene.AlbumData.AlbumGroupItem
import app.scene.AlbumData.AlbumRecord
import app.scene.AlbumData.AlbumWrapMode
import app.util3.AppUtils
import link.Link
import pelvorix.asset.serialization.AlbumSceneData
import pelvorix.asset.serialization.AlignmentEntity
import pelvorix.asset.serialization.RecordModeEntity
import pelvorix.asset.serialization.WrapModeEntity

class AlbumSceneLoader(
    private val source: AlbumSceneData,
    private val parentLink: Link,
) {
    fun load(): AlbumData {
        // Keyed by group id; a later group with the same id replaces an earlier one, since
        // assignment overwrites the entry.
        val layerData = mutableMapOf<String, InternalBackground>()
        // A group's cover, when present, becomes an AlbumCoverImage typed as a UI image with the
        // cover's parallax; its URL goes through orThrow rather than orNull.
        source.groups.forEach { group ->
            layerData[group.id] = InternalBackground(
                anchors = group.tracks.map { ComponentMapper.toComponentItem(it, FlowUtils.toKind(group.kind)) },
                midSeam = group.cover?.let { cover ->
                    AlbumCoverImage(
                        url = parentLink.parseUrl(cover.url).orThrow().withType(ImageRequestType.UI_IMAGE, null),
                        pace = ParallaxFactor(cover.parallax),
                    )
                },
                layers = group.visuals.map { MediaMapper.mapMedia(it, parentLink) },
            )
        }

        val pageIndicatorData = source.pageIndicator
        val pageIndicator = if (pageIndicatorData == null) {
            null
        } else {
            PageIndicator(
                link = parentLink.parseUrl(pageIndicatorData.url).orThrow(),
                scale = if (pageIndicatorData.height != null) {
                    // An explicit height wins over heightFactor: height 24 gives
                    // ScaleSpec.Point(DensityPoint(24)), and heightFactor is never read.
                    ScaleSpec.Point(DensityPoint(pageIndicatorData.height))
                } else {
                    // With neither height nor heightFactor set, the indicator cannot be built and
                    // load throws IllegalStateException.
                    ScaleSpec.Factor(pageIndicatorData.heightFactor ?: throw IllegalStateException())
                },
            )
        }

        val frameData = source.frame
        val frameStyle = if (frameData == null) {
            null
        } else {
            AlbumFrameStyle(
                scale = if (frameData.pointValue != null) {
                    // Same precedence as the page indicator: pointValue first, then factorValue,
                    // and IllegalStateException when both are null.
                    ScaleSpec.Point(DensityPoint(frameData.pointValue))
                } else {
                    ScaleSpec.Factor(frameData.factorValue ?: throw IllegalStateException())
                },
                alignment = when (frameData.alignment) {
                    AlignmentEntity.START -> Alignment.START
                    AlignmentEntity.END -> Alignment.END
                    AlignmentEntity.CENTER -> Alignment.CENTER
                },
                tilt = frameData.rotation,
                frame = frameData.frameUrl?.let { parentLink.parseUrl(it).orNull() },
                overlayImage = frameData.overlayUrl?.let { parentLink.parseUrl(it).orNull() },
            )
        }

        return AlbumData(
            orientation = BounceAnimation.toOrientation(source.fontSource),
            access = source.accessOptions?.let { PlayMapper.toPlay(it, parentLink) },
            leftMargin = MediaMapper.mapMedia(source.visual, parentLink),
            rightMargin = source.overlay?.let { MediaMapper.mapMedia(it, parentLink) },
            musicTrack = source.musicUrl?.let { parentLink.parseUrl(it).orNull() }?.withType(ImageRequestType.UI_MUSIC, null),
            wallpaper = ColorMapper.mapColors(source.backdrop.colors),
            surface = ResourceMapper.toSurface(source.backdrop.image),
            mode = when (source.wrapMode) {
                // Cases map by position, not by name: BOUNCE gives STRETCH, CLAMP_LEFT gives
                // REPEAT_LAST and CLAMP_RIGHT gives CLAMP.
                WrapModeEntity.LOOP -> AlbumWrapMode.LOOP
                WrapModeEntity.BOUNCE -> AlbumWrapMode.STRETCH
                WrapModeEntity.CLAMP_LEFT -> AlbumWrapMode.REPEAT_LAST
                WrapModeEntity.CLAMP_RIGHT -> AlbumWrapMode.CLAMP
            },
            slots = source.slots.map { slot ->
                val roll = layerData[slot.id]
                // Every slot id must match a group id in the lookup above; an unmatched id leaves
                // roll null, and the !! throws NullPointerException. Slots may reuse a group, and
                // groups with no slot are left out.
                AlbumGroupItem(slot.id, roll!!.anchors, roll.midSeam, roll.layers)
            },
            frameStyle = frameStyle,
            pageIndicator = pageIndicator,
            signature = source.titleText?.let { AppUtils.toStyleModel(it, parentLink) },
            ambienceTrack = source.backdropUrl?.let { parentLink.parseUrl(it).orNull() },
            entrance = source.intro?.let { TransitionMapper.toAnimationSpec(it) },
            lighting = mutableMapOf<String?, Link>().apply {
                // Bindings are copied with each value resolved through orThrow; the default URL,
                // when present, goes in under the null key after them.
                putAll(source.colorBindings.mapValues { parentLink.parseUrl(it.value).orThrow() })
                source.defaultUrl?.let { put(null, parentLink.parseUrl(it).orThrow()) }
            },
            playbackMode = when (source.playback) {
                // REWIND maps to NEVER and SCRUB to ALWAYS.
                RecordModeEntity.REWIND -> AlbumRecord.NEVER
                RecordModeEntity.SCRUB -> AlbumRecord.ALWAYS
            },
            emblems = source.overlayItems?.map { ComponentMapper.toComponentNode(it, parentLink) },
            actions = source.navigation.map { ScreenMapper.toScreen(it, parentLink) },
        )
    }
}
