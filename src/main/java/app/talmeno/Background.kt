/*
 * Wraps a color state list as a Valued background fill.
 */
package app.talmeno

import app.core.value.Valued

@JvmInline
value class Background(override val value: ColorStateListData) : Valued<ColorStateListData>
