/*
 * Holds grid scene settings read from JSON. Only episodeLinkModelUrl and closeButton are non-null;
 * all other properties may be null.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GridSceneEntity(
    val background: VisualEntity?,
    val backgroundMusicUrl: String?,
    val introAnimation: IntroAnimationEntity?,
    val episodeLinkModelUrl: String,
    val closeButton: ButtonEntity,
    val chromecastButton: ButtonEntity?,
    val talmeNoButton: ButtonEntity?,
    val bookmarkModeButton: ButtonEntity?
)
