/*
 * Pairs a tag preference state with the surface style used to draw it.
 */
package preference.list

import app.core.value.Valued
import app.talmeno.SurfaceStyle
import presentation.feature.settings2.PreferenceItemState

data class PreferenceTagHolder(
    override val value: PreferenceItemState.Tag,
    val surfaceStyle: SurfaceStyle
) : Valued<PreferenceItemState.Tag>
