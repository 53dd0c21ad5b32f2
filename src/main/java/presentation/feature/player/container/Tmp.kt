/*
 * Holds an interaction rectangle, a clip rectangle and a clip scale together.
 */
package presentation.feature.player.container

import app.background.Rectangle

data class Tmp(
    val interactionRect: Rectangle,
    val clipRect: Rectangle,
    val clipScale: Float
)
