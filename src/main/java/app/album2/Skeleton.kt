/*
 * Holds an anchor value and an optional frame, with no id.
 */
package app.album2

import app.core.value.Valued
import app.media.LayerGroupUiModel
import app.model.Anchor

data class Skeleton(
    override val value: Anchor,
    val frame: LayerGroupUiModel?
) : Valued<Anchor>
