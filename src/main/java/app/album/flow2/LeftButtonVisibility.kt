/*
 * Pairs a button with a flag; toButton returns it only when the flag is set.
 */
package app.album.flow2

import app.model.Button

class LeftButtonVisibility(
    val item: Button,
    val value: Boolean
) {
    fun toButton(): Button? {
        return if (value) item else null
    }
}
