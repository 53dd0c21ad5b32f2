/*
 * Models the JSON description of a wheel scene, read through Moshi's generated adapters: the scene
 * holds its list of sectors, optional media and button entities, screen fitting settings and wheel
 * geometry, and each nested type is parsed by its own generated adapter when the outer one reaches
 * that field. Any required field missing at any depth fails the whole scene.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass
import app.model.Colour

/**
 * Moshi's generated adapter throws JsonDataException when a non-null field such as
 * talmeNoButton or wheelGeometry is missing or null. Nullable fields with no default read as
 * null when absent.
 */
@JsonClass(generateAdapter = true)
data class SceneWheelEntity(
    val backgroundMusicUrl: String?,
    val gridSceneUrl: String?,
    val items: List<Sector>,
    val backgroundVisual: VisualEntity?,
    val titleSoundDelay: Long?,
    val closeButton: ButtonEntity?,
    val talmeNoButton: ButtonEntity,
    val searchButton: ButtonEntity?,
    val nextSectorButton: ButtonEntity?,
    val previousSectorButton: ButtonEntity?,
    val selectSectorButton: ButtonEntity?,
    val screenFittingOptions: ScreenFittingOptions,
    val startItemSelection: String?,
    val wheelSectorFrameImageUrl: String,
    val wheelSelectionMarkerImageUrl: String,
    val wheelGeometry: WheelGeometry,
    val wheelSectorDividerWidth: Float?,
    val wheelSectorDividerColor: Colour?
) {
    /**
     * Only sectorHeightFactor may be absent; a missing diskSizeFactor, holeSizeFactor or
     * verticalOffsetFactor fails parsing.
     */
    @JsonClass(generateAdapter = true)
    data class WheelGeometry(
        val diskSizeFactor: Float,
        val holeSizeFactor: Float,
        val sectorHeightFactor:Float?,
        val verticalOffsetFactor: Float
    )

    /**
     * canvasMode is a plain String, so any text parses here.
     */
    @JsonClass(generateAdapter = true)
    data class ScreenFittingOptions(
        val canvasSize: RectangleSimpleEntity,
        val interactionSize: RectangleSimpleEntity?,
        val canvasMode: String
    )

    /**
     * Each sector must carry angle, backgroundColor, navigationUrl and playlistId; its media URLs,
     * startPriority and textLayer may be null.
     */
    @JsonClass(generateAdapter = true)
    data class Sector(
        val angle: Float,
        val backgroundColor: Colour,
        val videoUrl: String?,
        val imageUrl: String?,
        val soundUrl: String?,
        val navigationUrl: String,
        val playlistId: String,
        val startPriority: Int?,
        val textLayer: TextLayer?,
    ) {
        /**
         * Only fontUrl may be missing. Its numeric factors are Double, unlike WheelGeometry's
         * Float factors.
         */
        @JsonClass(generateAdapter = true)
        data class TextLayer(
            val text: String,
            val fontUrl: String?,
            val color: Colour,
            val sizeFactor: Double,
            val positionFactor: Double,
            val insetAngle: Double
        )
    }
}
