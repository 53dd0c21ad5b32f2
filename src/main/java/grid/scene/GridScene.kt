/*
 * Groups the immutable settings of a grid scene in one value; as a data class it gets equality,
 * copy and component functions from its fields.
 */
package grid.scene

import app.background.VisualModel
import link.Link
import app.model.AccessOptions
import app.model.AlbumState
import app.model.Button
import app.model.ButtonContainer
import app.model.FontSpec
import app.model.Padding
import app.model.ScaleSpec

/**
 * Nullable fields may be absent; contentPaddingEnd accepts only ScaleSpec.Point, while
 * contentPaddingStart takes any ScaleSpec.
 */
data class GridSceneModel(
    val accessOptions: AccessOptions?,
    val musicLink: Link?,
    val visualModel: VisualModel,
    val episodeMetadataLink: Link,
    val scrollDirection: FontSpec,
    val introAnimation: AlbumState?,
    val contentPaddingStart: ScaleSpec,
    val contentPaddingEnd: ScaleSpec.Point,
    val minRowCount: Int,
    val maxRowCount: Int,
    val itemSpacingFactor: Float,
    val itemScaleFactor: Float,
    val screenInsets: Padding,
    val bookmarkModeButton: Button?,
    val bookmarkModeButtonLink: Link?,
    val shuffleModeButtonLink: Link?,
    val navigationButtonContainers: List<ButtonContainer>
)
