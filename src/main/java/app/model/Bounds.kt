package app.model

import app.background.Rectangle

/**
 * Where a layer lies in its parent: [rect] as fractions of the parent's size (Rectangle.UNIT fills
 * it; a nested group's children are fractions of the group, see app.tree.TreeBuilder), and how its
 * view is measured along each axis (AnchorLayout).
 */
data class Bounds(
    val rect: Rectangle = Rectangle.UNIT,
    val widthMode: BoundsMode = BoundsMode.EXACTLY,
    val heightMode: BoundsMode = BoundsMode.EXACTLY,
) {
    /** The form the element mapper writes: `Bounds(bounds = rectangle)`. */
    constructor(bounds: Rectangle) : this(bounds, BoundsMode.EXACTLY, BoundsMode.EXACTLY)

    /** The rectangle under the name that the anchor accessors use. */
    val value: Rectangle
        get() = rect

    /** The rectangle under the name that AnchorLayout reads. */
    val rectangle: Rectangle
        get() = rect

    /** The mode of both axes, as the player's mode accessor reads and sets it (see [copy]). */
    val mode: BoundsMode
        get() = widthMode

    fun copy(value: Rectangle): Bounds = copy(rect = value)

    fun copy(mode: BoundsMode): Bounds = copy(widthMode = mode, heightMode = mode)

    /** EXACTLY: the view wraps its content inside the rectangle; FILL: it matches its parent. */
    enum class BoundsMode {
        EXACTLY,
        FILL,
    }
}
