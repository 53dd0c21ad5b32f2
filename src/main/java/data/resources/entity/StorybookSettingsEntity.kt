/*
 * Holds storybook display settings; the annotation asks Moshi to generate the adapter, and every
 * field may be null.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StorybookSettingsEntity(
    val responsiveness: String?,
    val screenFittingMode: String?,
    val webViewSize: RectangleSimpleCompatEntity?,
    val interactionAreaSizeFactor: RectangleSimpleCompatEntity?,
    val supportsLandscapeMode: Boolean?,
    val supportsPortraitMode: Boolean?,
    val waitForLoadingFinishedMessage: Boolean?,
)
