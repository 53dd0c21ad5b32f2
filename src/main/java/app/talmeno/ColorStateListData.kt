/*
 * Four state colors; disabled, selected and focused default to the base color.
 */
package app.talmeno

data class ColorStateListData(
    val color: Int,
    val colorDisabled: Int = color,
    val colorSelected: Int = color,
    val colorFocused: Int = color
)
