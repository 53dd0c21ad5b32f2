/*
 * Pairs a stroke width with its state colors for a shape outline.
 */
package app.talmeno

import app.core.value.Valued

data class Outline(val width: Float, override val value: ColorStateListData) : Valued<ColorStateListData>
